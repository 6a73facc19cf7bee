/*
 * Caches a coupon row's text views and left background layout so CouponAdapter looks them up only
 * once per inflated row.
 */
package com.ralveno.songyao.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CouponViewHolder {
    final CouponAdapter adapter;
    TextView nameView;
    TextView validityView;
    TextView moneyView;
    TextView useDateView;
    LinearLayout leftLayout;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }
}
