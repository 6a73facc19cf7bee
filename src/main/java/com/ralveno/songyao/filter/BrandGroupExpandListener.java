/*
 * Keeps one header group open at a time: when a group expands, every other expanded group
 * collapses. If the collapsed group is the last one, the brand group, the brand list below is also
 * cleared.
 */
package com.ralveno.songyao.filter;

import android.widget.ExpandableListView;

final class BrandGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FilterActivity activity;

    BrandGroupExpandListener(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        for (int position = 0; position < activity.filterAdapter.getGroupCount(); position++) {
            if (position != groupPosition && activity.headerListView.isGroupExpanded(position)) {
                activity.headerListView.collapseGroup(position);
                if (position == activity.filterAdapter.getGroupCount() - 1) {// 收起的是品牌分组,就将品牌视图置空
                    activity.brandAdapter.setBrands(null);
                }
            }
        }
    }
}
