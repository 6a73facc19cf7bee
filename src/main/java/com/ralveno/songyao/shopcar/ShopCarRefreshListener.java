/*
 * Bound to one single-shop cart activity; each pull-to-refresh gesture on its expandable list
 * calls that activity's onRefreshData, which does the reloading.
 */
package com.ralveno.songyao.shopcar;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the server cart down loads it again.
 */
final class ShopCarRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    /**
     * Held so every refresh reaches the same cart screen.
     */
    final YunShopCarActivity activity;

    ShopCarRefreshListener(YunShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        activity.onRefreshData();
    }
}
