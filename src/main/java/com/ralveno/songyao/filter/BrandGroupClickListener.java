/*
 * Handles taps on FilterActivity's header groups, and only the last group acts: the brand entry
 * appended after the server's filters. Closing it collapses it and clears the brand list. Opening
 * it loads the activity's brands into BrandAdapter and expands every letter group in the list
 * below. Returning false leaves the header list's own click handling in place.
 */
package com.ralveno.songyao.filter;

import android.view.View;
import android.widget.ExpandableListView;

final class BrandGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FilterActivity activity;

    BrandGroupClickListener(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView listview, View view, int groupPosition, long id) {
        if (groupPosition == activity.filterInfos.size() - 1) {
            if (activity.headerListView.isGroupExpanded(activity.filterInfos.size() - 1)) {
                activity.headerListView.collapseGroup(activity.filterInfos.size() - 1);
                activity.brandAdapter.setBrands(null);
            } else {
                activity.brandAdapter.setBrands(activity.brands);
                for (int position = 0; position < activity.brandAdapter.getGroupCount(); position++) {
                    activity.filterListView.expandGroup(position);
                }
            }
        }
        return false;
    }
}
