/*
 * Pages the activity's list through its historyReset and historyPage fields. A pull-down sets the
 * reset flag and goes back to page 1, a pull-up clears the flag and moves one page on, and both
 * turn off isNetShowDialog before calling loadOrders.
 */
package com.ralveno.songyao.order;

import android.widget.ExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 历史订单列表的刷新与加载监听器
 */
final class OrderListPullDownListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	final OrderListActivity activity;

	OrderListPullDownListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.historyReset = true;
		activity.historyPage = 1;
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.historyReset = false;
		activity.historyPage++;
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}
}
