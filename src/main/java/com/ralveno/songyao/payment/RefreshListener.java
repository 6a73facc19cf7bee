/*
 * Pull-to-refresh handler of the unpaid order list. It sets the activity's isRefresh flag and page
 * number, then calls loadOrders.
 */
package com.ralveno.songyao.payment;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Unpaid orders: pulling down reloads the first page, pulling up adds the next one.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	final UnPayListActivity activity;

	RefreshListener(UnPayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// The flag is set before loadOrders so the load can tell that a pull-down started it.
		activity.isRefresh = true;
		activity.loadOrders();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.isRefresh = false;
		// pageNo is raised before the call, so loadOrders asks for the page after the last one
		// loaded.
		activity.pageNo++;
		activity.loadOrders();
	}
}
