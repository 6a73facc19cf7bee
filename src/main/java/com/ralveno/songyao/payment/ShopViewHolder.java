/*
 * Holder for one shop row's icon, title, count, status and price views, kept with the hosting
 * activity.
 */
package com.ralveno.songyao.payment;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.activity.BaseActivity;

final class ShopViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView countView;
	TextView statusView;
	TextView priceView;
	final BaseActivity activity;
	
	ShopViewHolder(BaseActivity paymentActivity) {
		activity = paymentActivity;
	}
	
}
