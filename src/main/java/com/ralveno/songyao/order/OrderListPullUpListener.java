/*
 * Works on currentReset and currentPage. A pull-down sets the reset flag and goes back to page 1,
 * a pull-up clears the flag and adds one page (for example, page 2 becomes 3), and both turn off
 * isNetShowDialog before loadOrders runs.
 */
package com.ralveno.songyao.order;

import android.widget.ExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 当前订单列表的刷新与加载监听器
 */
final class OrderListPullUpListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	final OrderListActivity activity;

	OrderListPullUpListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.currentReset = true;
		activity.currentPage = 1;
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.currentReset = false;
		activity.currentPage++;
		activity.isNetShowDialog = false;
		activity.loadOrders();
	}
}
