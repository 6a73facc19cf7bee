/*
 * Caches the views of one coupon row so VoucherAdapter can rebind a recycled row without finding
 * its views again.
 */
package com.ralveno.songyao.order;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CouponViewHolder {
	final VoucherAdapter adapter;
	TextView nameView;
	TextView validityView;
	TextView moneyView;
	TextView useDateView;
	LinearLayout leftLayout;

	CouponViewHolder(VoucherAdapter adapter) {
		this.adapter = adapter;
	}
}
