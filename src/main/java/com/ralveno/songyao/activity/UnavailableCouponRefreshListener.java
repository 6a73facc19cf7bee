package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.q;

/**
 * Pull-to-refresh handler for the unavailable-coupon tab (tabType 2); a() reloads, b() loads the
 * next page.
 */
class UnavailableCouponRefreshListener implements q<ListView> {
    final CouponListActivity activity;

    UnavailableCouponRefreshListener(CouponListActivity paramCouponListActivity) {
        this.activity = paramCouponListActivity;
    }

    @Override
    public void a() {
        CouponListActivity.access$1500(this.activity);
        this.activity.tabType = 2;
        // Requests with unavailableFirstPage, whatever value the access call above leaves it at.
        this.activity.requestCoupons(this.activity.tabType, this.activity.unavailableFirstPage);
    }

    @Override
    public void b() {
        // The page counter is incremented before the request, so page N+1 is fetched.
        this.activity.unavailableFirstPage += 1;
        this.activity.tabType = 2;
        this.activity.requestCoupons(this.activity.tabType, this.activity.unavailableFirstPage);
    }
}
