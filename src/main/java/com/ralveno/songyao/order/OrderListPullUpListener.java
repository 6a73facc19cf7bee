package com.ralveno.songyao.order;

import android.widget.ExpandableListView;

/**
 * 当前订单列表的刷新与加载监听器
 */
final class OrderListPullUpListener implements com.handmark.pulltorefresh.library.q<ExpandableListView> {
	final OrderListActivity activity;

	OrderListPullUpListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		// Background loads do not show the network dialog.
		activity.currentReset = true;
		OrderListActivity.access$1000(activity);
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}

	@Override
	public final void b() {
		activity.currentReset = false;
		// Load more: keeps the rows already shown and asks for the next page.
		activity.currentPage++;
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}
}
