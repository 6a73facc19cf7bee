/*
 * Pull-to-refresh listener for the current-reservation list that sets the activity's shared paging
 * state and then calls loadData. Pulling down restarts at page 1 and replaces the rows; pulling up
 * requests the next page and appends it.
 */
package com.ralveno.songyao.me;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CurrentReservationRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ReservationActivity activity;
	CurrentReservationRefresh(ReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉刷新
		activity.currentPageNo = 1;
		activity.refreshCurrent = true;
		activity.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before loadData reads it, so after page 2 a pull-up asks for
		// page 3.
		activity.currentPageNo++;
		activity.refreshCurrent = false;
		activity.loadData();
	}
}
