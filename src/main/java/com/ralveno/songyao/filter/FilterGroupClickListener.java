package com.ralveno.songyao.filter;

import android.view.View;
import android.widget.ExpandableListView;

final class FilterGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FilterActivity activity;

    FilterGroupClickListener(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
