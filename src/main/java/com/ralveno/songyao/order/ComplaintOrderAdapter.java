/*
 * Binds each current order to a row of item_complaint_order. OrderStatus turns the status code
 * into a display name, and string resources format the order number and the total price.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;

import java.util.List;

/**
 * The user's orders to pick one to complain about: shop, status, order number and amount.
 */
final class ComplaintOrderAdapter extends RowAdapter<OrderBean> {

	ComplaintOrderAdapter(Context context, List<OrderBean> orders) {
		super(context, orders, R.layout.item_complaint_order);
	}

	/**
	 * Returns the order at a list position as an OrderBean, so a tapped row can be mapped back to
	 * its order.
	 */
	OrderBean getOrder(int position) {
		return getItem(position);
	}

	@Override
	protected void bind(View row, OrderBean order, int position) {
		// A status code that OrderStatus does not know gives null; the row then shows an empty
		// status instead of failing.
		OrderStatus status = OrderStatus.getOrderStatus(order.orderStatus);
		((TextView) row.findViewById(R.id.shopName)).setText(order.shopName);
		((TextView) row.findViewById(R.id.orderStatus)).setText(status == null ? "" : status.orderStatusName);
		((TextView) row.findViewById(R.id.order_id)).setText(context.getString(R.string.complaint_id, order.orderId));
		((TextView) row.findViewById(R.id.pay)).setText(context.getString(R.string.pay_format_yf, order.totalPrice));
	}
}
