/*
 * Holds one product row's views plus the image URL last loaded into it.
 */
package com.ralveno.songyao.order;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder2 {
	final OrderGroupAdapter adapter;
	ImageView productImage;
	TextView nameView;
	TextView specificationsView;
	TextView countView;
	TextView priceView;

	String imageUrl;

	ProductViewHolder2(OrderGroupAdapter adapter) {
		this.adapter = adapter;
		// It starts empty rather than null, so the adapter's equals check works before the first
		// load.
		imageUrl = "";
	}
}
