package com.ralveno.songyao.brows;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The browse history's pull down: the history is asked for again.
 */
final class BrowsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Holds the activity for as long as the list keeps this listener.
     */
    final BrowsHistoryActivity activity;

    BrowsRefreshListener(BrowsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadHistory();
    }
}
