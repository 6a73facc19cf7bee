package com.ralveno.songyao.me;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads the messages from page 1; pull up loads the next page, appended.
 */
final class PushRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyPushActivity activity;

	PushRefreshListener(MyPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isRefreshing set to true tells loadPushes that this is a pull down, not a next-page
		// load.
		activity.isRefreshing = true;
		activity.loadPushes();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.isRefreshing = false;
		// Raised before loading, so loadPushes asks for the page after the last one shown.
		activity.pageNo++;
		activity.loadPushes();
	}
}
