/*
 * Click handler for the history tab: it selects tab 2, restarts at page 1 with replacement, shows
 * only the history list and loads it.
 */
package com.ralveno.songyao.me;

import android.view.View;

final class HistoryTabClickListener implements View.OnClickListener {
	final ReservationActivity activity;
	
	HistoryTabClickListener(ReservationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshHistory = true;
		activity.selectedTab = 2;
		activity.historyPageNo = 1;
		activity.currentRefreshList.setVisibility(View.GONE);
		activity.historyRefreshList.setVisibility(View.VISIBLE);
		activity.loadData();
	}
}
