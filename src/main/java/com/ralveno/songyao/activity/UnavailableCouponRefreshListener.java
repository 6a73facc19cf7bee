/*
 * Handles paging for the unavailable coupon list of CouponListActivity: both pulls set the shared
 * tabType to 2 and call requestCoupons with the page stored in unavailableFirstPage.
 */
package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the unavailable-coupon tab (tabType 2); pulling down reloads,
 * pulling up loads the next page.
 */
class UnavailableCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CouponListActivity activity;

    UnavailableCouponRefreshListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.unavailableFirstPage = 1;
        // tabType is shared with the other tabs' listeners and the tab switcher, so it is set on
        // every pull rather than relied on.
        this.activity.tabType = 2;
        // Pull-down restarts at page 1.
        this.activity.requestCoupons(this.activity.tabType, this.activity.unavailableFirstPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is advanced before the request: after page 1 has loaded, one pull-up asks
        // for page 2.
        this.activity.unavailableFirstPage += 1;
        this.activity.tabType = 2;
        this.activity.requestCoupons(this.activity.tabType, this.activity.unavailableFirstPage);
    }
}
