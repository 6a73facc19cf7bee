/*
 * Plain holder for a group header's title view, tied to the hosting activity.
 */
package com.ralveno.songyao.payment;

import android.widget.TextView;

import com.ralveno.songyao.activity.BaseActivity;

final class HeaderViewHolder {
	TextView titleView;
	final BaseActivity activity;
	HeaderViewHolder(BaseActivity paymentActivity) {
		activity = paymentActivity;
	}
	
}
