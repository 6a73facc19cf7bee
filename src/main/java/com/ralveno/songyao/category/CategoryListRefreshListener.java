package com.ralveno.songyao.category;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Category1Activity's list: a pull down reloads the first page afresh, a pull up appends
 * the next page.
 */
final class CategoryListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final Category1Activity activity;

    CategoryListRefreshListener(Category1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.clearOnLoad = true;
        activity.pageNo = 1;
        activity.reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.clearOnLoad = false;
        activity.pageNo++;
        activity.loadProducts();
    }
}
