package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the available-coupon tab (tabType 1); pulling down reloads,
 * pulling up loads the next page.
 */
class AvailableCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CouponListActivity activity;

    AvailableCouponRefreshListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.availableFirstPage = 1;
        this.activity.tabType = 1;
        // Pull-down restarts at page 1.
        this.activity.requestCoupons(this.activity.tabType, this.activity.availableFirstPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page counter is incremented before the request, so page N+1 is fetched.
        this.activity.availableFirstPage += 1;
        this.activity.tabType = 1;
        this.activity.requestCoupons(this.activity.tabType, this.activity.availableFirstPage);
    }
}
