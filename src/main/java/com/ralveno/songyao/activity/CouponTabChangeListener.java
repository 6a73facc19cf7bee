/*
 * Switches CouponListActivity between its available, unavailable and expired coupon tabs. Each
 * case shows only that tab's pull-to-refresh list and list view, sets the shared tabType to 1, 2
 * or 3, and refills the single couponList that couponAdapter displays. The available tab is always
 * filled from the cached availableCoupons. The other two fetch through requestCoupons on their
 * first selection and reuse their cached lists after that. Checked ids other than the three tabs
 * change nothing.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.ralveno.songyao.R;

class CouponTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    final CouponListActivity activity;

    CouponTabChangeListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioId) {
        switch (radioId) {
            case R.id.available:
                activity.availablePullList.setVisibility(View.VISIBLE);
                activity.unavailablePullList.setVisibility(View.GONE);
                activity.expiredPullList.setVisibility(View.GONE);
                activity.unavailableListView.setVisibility(View.GONE);
                activity.availableListView.setVisibility(View.VISIBLE);
                activity.expiredListView.setVisibility(View.GONE);
                activity.tabType = 1;
                // couponList is shared by all tabs, so it is cleared before the cached coupons are
                // copied in; without that, the previous tab's rows would stay.
                activity.couponList.clear();
                activity.couponList.addAll(activity.availableCoupons);
                activity.couponAdapter.notifyDataSetChanged();
                break;

            case R.id.unavailable:
                activity.availablePullList.setVisibility(View.GONE);
                activity.unavailablePullList.setVisibility(View.VISIBLE);
                activity.expiredPullList.setVisibility(View.GONE);
                activity.unavailableListView.setVisibility(View.VISIBLE);
                activity.availableListView.setVisibility(View.GONE);
                activity.expiredListView.setVisibility(View.GONE);
                activity.tabType = 2;
                // The unavailable tab is loaded from the server on its first opening, and
                // otherwise refilled from unavailableCoupons.
                if (!activity.unavailableLoaded) {
                    // The flag is set before the request, so switching back to this tab before the
                    // reply arrives does not start a second load.
                    activity.unavailableLoaded = true;
                    activity.couponList.clear();
                    // Notifying on the emptied list removes the previous tab's rows from the
                    // screen while the request is in flight.
                    activity.couponAdapter.notifyDataSetChanged();
                    // Uses the page counter that UnavailableCouponRefreshListener resets and
                    // advances.
                    activity.requestCoupons(activity.tabType, activity.unavailableFirstPage);
                } else {
                    activity.couponList.clear();
                    activity.couponList.addAll(activity.unavailableCoupons);
                    activity.couponAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.expired:
                activity.availablePullList.setVisibility(View.GONE);
                activity.unavailablePullList.setVisibility(View.GONE);
                activity.expiredPullList.setVisibility(View.VISIBLE);
                activity.unavailableListView.setVisibility(View.GONE);
                activity.availableListView.setVisibility(View.GONE);
                activity.expiredListView.setVisibility(View.VISIBLE);
                activity.tabType = 3;
                // The expired tab uses the same pattern, keyed on expiredLoaded: load from the
                // server on its first opening, else reuse expiredCoupons.
                if (!activity.expiredLoaded) {
                    activity.expiredLoaded = true;
                    activity.couponList.clear();
                    activity.couponAdapter.notifyDataSetChanged();
                    // Like the unavailable tab, this asks for expiredFirstPage, the counter that
                    // ExpiredCouponRefreshListener maintains.
                    activity.requestCoupons(activity.tabType, activity.expiredFirstPage);
                } else {
                    activity.couponList.clear();
                    activity.couponList.addAll(activity.expiredCoupons);
                    activity.couponAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
