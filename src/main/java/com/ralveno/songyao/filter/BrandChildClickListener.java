package com.ralveno.songyao.filter;

import android.view.View;
import android.widget.ExpandableListView;

final class BrandChildClickListener implements ExpandableListView.OnChildClickListener {
    final FilterActivity activity;

    BrandChildClickListener(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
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
