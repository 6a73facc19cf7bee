/*
 * Holds the four views of one voucher row so VoucherAdapter.getView can rebind a recycled row
 * without looking them up again.
 */
package com.ralveno.songyao.payment;

import android.widget.ImageView;
import android.widget.TextView;

final class CouponViewHolder {
    ImageView selectMark;
    TextView moneyView;
    TextView nameView;
    TextView validityView;
    final VoucherAdapter adapter;

    CouponViewHolder(VoucherAdapter adapter) {
        this.adapter = adapter;
    }
}
