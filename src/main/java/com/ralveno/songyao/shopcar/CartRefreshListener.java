/*
 * Connects the pull-to-refresh list of YunShopCar2Activity to its loadCart method; the pulled view
 * argument is not used.
 */
package com.ralveno.songyao.shopcar;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the older server cart down loads it again.
 */
final class CartRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final YunShopCar2Activity activity;

    CartRefreshListener(YunShopCar2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCart();
    }
}
