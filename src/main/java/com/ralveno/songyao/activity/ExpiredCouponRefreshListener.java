package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the expired-coupon tab (tabType 3); pulling down reloads,
 * pulling up loads the next page.
 */
class ExpiredCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CouponListActivity activity;

    ExpiredCouponRefreshListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.expiredFirstPage = 1;
        this.activity.tabType = 3;
        // Pull-down restarts at page 1.
        this.activity.requestCoupons(this.activity.tabType, this.activity.expiredFirstPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page counter is incremented before the request, so page N+1 is fetched.
        this.activity.expiredFirstPage += 1;
        this.activity.tabType = 3;
        this.activity.requestCoupons(this.activity.tabType, this.activity.expiredFirstPage);
    }
}
