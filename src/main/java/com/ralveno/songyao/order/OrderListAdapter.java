package com.ralveno.songyao.order;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;

import java.util.ArrayList;

/**
 * The order group adapter of a list other than OrderListActivity's; mode is that list's order type
 * (5: the unpaid orders), whose footers show the amount to pay.
 */
public class OrderListAdapter extends OrderGroupAdapter {
	final int mode;

	public OrderListAdapter(BaseActivity activity, ArrayList<OrderBean> orders, int mode) {
		super(activity, orders);
		// Fixed for the adapter's life; a list of another order type needs a new adapter.
		this.mode = mode;
	}
}
