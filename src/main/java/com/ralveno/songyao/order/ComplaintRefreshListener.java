package com.ralveno.songyao.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Orders to complain about: pulling down reloads the first page; pulling up asks for the next page,
 * whose orders are added to the list.
 */
final class ComplaintRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ComplaintOrderListActivity activity;

	ComplaintRefreshListener(ComplaintOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down leaves pageNo and hasLoaded as they are, so loadOrders decides which page it
		// asks for.
		activity.loadOrders();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// loadOrders goes back to page 1 once a page has loaded, so the next page is asked for as
		// a first load, which also appends instead of replacing.
		activity.hasLoaded = false;
		// Raised before the call, so the first pull up asks for page 2.
		activity.pageNo++;
		activity.loadOrders();
	}
}
