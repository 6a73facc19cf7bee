package com.ralveno.songyao.filter;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Always consumes the tap, so groups on this list never expand or collapse from a tap. In
 * FilterActivity the letter groups stay as they were expanded.
 */
final class FilterGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FilterActivity activity;
    final NewFilterActivity newFilter;

    FilterGroupClickListener(FilterActivity filteractivity) {
        activity = filteractivity;
        newFilter = null;
    }

    /**
     * In NewFilterActivity only the brand group, the last one, opens and closes: open, it lists
     * the brands below the groups with the letter bar.
     */
    FilterGroupClickListener(NewFilterActivity newFilterActivity) {
        activity = null;
        newFilter = newFilterActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        if (newFilter != null && groupPosition == newFilter.filterList.size() - 1) {
            boolean open = !parent.isGroupExpanded(groupPosition);
            // Brands are set before expanding so the letter bar shows with the list; closing
            // clears both.
            newFilter.brandAdapter.setBrands(open ? newFilter.brandList : null);
            if (open) {
                parent.expandGroup(groupPosition);
            } else {
                parent.collapseGroup(groupPosition);
            }
        }
        return true;
    }
}
