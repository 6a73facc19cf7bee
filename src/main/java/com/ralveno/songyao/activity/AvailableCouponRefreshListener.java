package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.q;

/**
 * Pull-to-refresh handler for the available-coupon tab (tabType 1); a() reloads, b() loads the
 * next page.
 */
class AvailableCouponRefreshListener implements q<ListView> {
    final CouponListActivity activity;

    AvailableCouponRefreshListener(CouponListActivity paramCouponListActivity) {
        this.activity = paramCouponListActivity;
    }

    @Override
    public void a() {
        CouponListActivity.access$1000(this.activity);
        this.activity.tabType = 1;
        // Requests with availableFirstPage, whatever value the access call above leaves it at.
        this.activity.requestCoupons(this.activity.tabType, this.activity.availableFirstPage);
    }

    @Override
    public void b() {
        // The page counter is incremented before the request, so page N+1 is fetched.
        this.activity.availableFirstPage += 1;
        this.activity.tabType = 1;
        this.activity.requestCoupons(this.activity.tabType, this.activity.availableFirstPage);
    }
}
