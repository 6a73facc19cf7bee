package com.ralveno.songyao.order;

import android.widget.ExpandableListView;

/**
 * 历史订单列表的刷新与加载监听器
 */
final class OrderListPullDownListener implements com.handmark.pulltorefresh.library.q<ExpandableListView> {
	final OrderListActivity activity;

	OrderListPullDownListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.historyReset = true;
		OrderListActivity.access$1500(activity);
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}

	@Override
	public final void b() {
		activity.historyReset = false;
		// Load more for the history list: keeps the rows already shown and moves to the next
		// history page.
		activity.historyPage++;
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}
}
