package com.ralveno.songyao.filter;

import android.view.View;

import com.ralveno.songyao.bean.filterinfo.ChildFilterInfoBean;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;

/**
 * An option chip of NewFilterActivity: tapping it makes its id the group's choice ("" for "全部")
 * and redraws the groups.
 */
final class FilterValueClickListener implements View.OnClickListener {
    final NewFilterActivity activity;
    final FilterInfoBean filter;

    FilterValueClickListener(NewFilterActivity activity, FilterInfoBean filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        // The chip's tag holds its option; its id becomes the value under the filter's key and
        // replaces any earlier choice.
        activity.selectedParams.put(filter.key, ((ChildFilterInfoBean) v.getTag()).id);
        // Everything is redrawn so that every chip shows the new choice.
        activity.filterAdapter.notifyDataSetChanged();
    }
}
