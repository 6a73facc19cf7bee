package com.ralveno.songyao.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;

import java.util.List;

/**
 * The user's orders to pick one to complain about: shop, status, order number and amount.
 */
final class ComplaintOrderAdapter extends BaseAdapter {
	final Context context;
	final List<OrderBean> orders;

	ComplaintOrderAdapter(Context context, List<OrderBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	OrderBean getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_order, null);
		}
		OrderBean order = getOrder(position);
		OrderStatus status = OrderStatus.getOrderStatus(order.orderStatus);
		((TextView) convertView.findViewById(R.id.shopName)).setText(order.shopName);
		((TextView) convertView.findViewById(R.id.orderStatus)).setText(status == null ? "" : status.orderStatusName);
		((TextView) convertView.findViewById(R.id.order_id)).setText(context.getString(R.string.complaint_id, order.orderId));
		((TextView) convertView.findViewById(R.id.pay)).setText(context.getString(R.string.pay_format_yf, order.totalPrice));
		return convertView;
	}
}
