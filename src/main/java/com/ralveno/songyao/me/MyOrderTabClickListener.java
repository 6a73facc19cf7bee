/*
 * Click handler for the current-reservation tab: it selects tab 1, restarts at page 1 with
 * replacement, shows only that list and loads it.
 */
package com.ralveno.songyao.me;

import android.view.View;

final class MyOrderTabClickListener implements View.OnClickListener {
	final ReservationActivity activity;
	
	MyOrderTabClickListener(ReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshCurrent = true;
		activity.selectedTab = 1;
		activity.currentPageNo = 1;
		activity.currentRefreshList.setVisibility(View.VISIBLE);
		activity.historyRefreshList.setVisibility(View.GONE);
		activity.loadData();
	}
}
