package com.ralveno.songyao.category;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Category3Activity's list: a pull down reloads the first page afresh, a pull up appends
 * the next page.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final Category3Activity activity;

    RefreshListener(Category3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.resetListOnLoad = true;
        activity.reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.resetListOnLoad = false;
        activity.pageNo++;
        activity.loadProducts();
    }
}
