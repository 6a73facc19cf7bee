package com.ralveno.songyao.category;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Category2Activity's list: a pull down reloads the first page afresh, a pull up appends
 * the next page.
 */
final class Category2RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final Category2Activity activity;

    Category2RefreshListener(Category2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.clearOnLoad = true;
        activity.reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.clearOnLoad = false;
        activity.pageNo++;
        activity.loadProducts();
    }
}
