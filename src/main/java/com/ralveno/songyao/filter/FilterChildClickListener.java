/*
 * Records a tap on a filter option in FilterActivity: the tapped child's id becomes the value of
 * that group's key in params, and the adapter is refreshed. Built for NewFilterActivity, it does
 * nothing and returns false.
 */
package com.ralveno.songyao.filter;

import android.view.View;
import android.widget.ExpandableListView;

final class FilterChildClickListener implements ExpandableListView.OnChildClickListener {
    final FilterActivity activity;

    FilterChildClickListener(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    /**
     * NewFilterActivity's child rows only hold the option chips, which take the taps themselves.
     */
    FilterChildClickListener(NewFilterActivity newFilterActivity) {
        activity = null;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (activity == null) {
            return false;
        }
        // Example: tapping a group's first child stores an empty string, because FilterActivity
        // inserts an empty-id option there.
        activity.params.put(activity.filterInfos.get(groupPosition).key, activity.filterInfos.get(groupPosition).childList.get(childPosition).id);
        activity.filterAdapter.notifyDataSetChanged();
        return false;
    }
}
