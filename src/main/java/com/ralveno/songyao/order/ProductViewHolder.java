/*
 * Caches one product row's five views so OrderProductAdapter can refill a recycled row without
 * searching its layout again.
 */
package com.ralveno.songyao.order;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订单详情ListView展示对象
 */
final class ProductViewHolder {
	ImageView productImage;
	TextView nameView;
	TextView specificationView;
	TextView countView;
	TextView priceView;

	final OrderProductAdapter adapter;

	ProductViewHolder(OrderProductAdapter adapter) {
		this.adapter = adapter;
	}
}
