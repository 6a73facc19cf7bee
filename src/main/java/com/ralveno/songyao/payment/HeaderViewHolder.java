package com.ralveno.songyao.payment;

import android.widget.TextView;

/**
 * Caches the title view of a shop group row.
 */
final class HeaderViewHolder {
	TextView titleView;
	final PaymentActivity activity;
	HeaderViewHolder(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}
	
}
