package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.q;

/**
 * Pull-to-refresh handler for the expired-coupon tab (tabType 3); a() reloads, b() loads the next
 * page.
 */
class ExpiredCouponRefreshListener implements q<ListView> {
    final CouponListActivity activity;

    ExpiredCouponRefreshListener(CouponListActivity paramCouponListActivity) {
        this.activity = paramCouponListActivity;
    }

    @Override
    public void a() {
        CouponListActivity.access$1800(this.activity);
        this.activity.tabType = 3;
        // Requests with expiredFirstPage, whatever value the access call above leaves it at.
        this.activity.requestCoupons(this.activity.tabType, this.activity.expiredFirstPage);
    }

    @Override
    public void b() {
        // The page counter is incremented before the request, so page N+1 is fetched.
        this.activity.expiredFirstPage += 1;
        this.activity.tabType = 3;
        this.activity.requestCoupons(this.activity.tabType, this.activity.expiredFirstPage);
    }
}
