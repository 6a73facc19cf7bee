package com.ralveno.songyao.order;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Complaint history: pulling down reloads the first page, pulling up loads the next one.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ComplaintActivity activity;

	RefreshListener(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// refreshing set to true tells loadComplaintHistory that this is a pull down; pageNo is
		// not reset here.
		activity.refreshing = true;
		activity.loadComplaintHistory();
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshing = false;
		// Raised before loading, so the page after the last one shown is asked for.
		activity.pageNo++;
		activity.loadComplaintHistory();
	}
}
