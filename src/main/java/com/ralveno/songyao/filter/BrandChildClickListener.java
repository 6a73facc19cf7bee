/*
 * Handles a tap on a brand in either filter screen as a toggle: it stores the tapped brand's id as
 * brandId, or clears brandId to an empty string when that brand is already chosen. The constructor
 * used decides which activity's map and adapters change; the other field stays null. Both adapters
 * are refreshed so the highlight and header follow, and returning true consumes the click.
 */
package com.ralveno.songyao.filter;

import android.view.View;
import android.widget.ExpandableListView;

final class BrandChildClickListener implements ExpandableListView.OnChildClickListener {
    final FilterActivity activity;
    final NewFilterActivity newFilter;

    BrandChildClickListener(FilterActivity filteractivity) {
        activity = filteractivity;
        newFilter = null;
    }

    BrandChildClickListener(NewFilterActivity newFilterActivity) {
        activity = null;
        newFilter = newFilterActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (newFilter != null) {
            // A tapped brand becomes the choice; tapping the chosen one again clears it.
            String brandId = newFilter.brandList.get(groupPosition).brand_list.get(childPosition).id;
            newFilter.selectedParams.put("brandId", brandId.equals(newFilter.selectedParams.get("brandId")) ? "" : brandId);
            newFilter.brandAdapter.notifyDataSetChanged();
            newFilter.filterAdapter.notifyDataSetChanged();
            return true;
        }
        // Example: with "7" stored, tapping brand "7" stores an empty string. Tapping brand "9"
        // stores "9". With no brandId key yet, the tapped id is stored.
        if (activity.params.containsKey("brandId") && (!activity.params.containsKey("brandId") || activity.brands.get(groupPosition).brand_list.get(childPosition).id.equals(activity.params.get("brandId")))) {

            activity.params.put("brandId", "");
        } else {
            activity.params.put("brandId", activity.brands.get(groupPosition).brand_list.get(childPosition).id);
        }
        activity.brandAdapter.notifyDataSetChanged();
        activity.filterAdapter.notifyDataSetChanged();
        return true;
    }
}
