package com.ralveno.songyao.me;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.m;
import com.handmark.pulltorefresh.library.q;

/**
 * History pull-to-refresh: a reloads page 1, b loads the next page.
 */
final class HistoryReservationRefresh implements q<ListView> {
	final ReservationActivity activity;
	HistoryReservationRefresh(ReservationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(){
		activity.refreshHistory = true;
		activity.historyPageNo = 1;
		activity.loadData();
	}

	@Override
	public void b() {
  				//上拉加载更多
  				activity.refreshHistory = false;
  				activity.historyPageNo++;
  				// This check reads the current-tab counters, and currentTotalPages is never
  				// assigned, so it does not fire.
  				if((activity.currentTotalPages >= 0) && (activity.currentPageNo > activity.currentTotalPages)){
  					//刷新加载已经到了最底下，刷新等价于不可用
  					activity.historyRefreshList.setMode(m.MANUAL_REFRESH_ONLY);
  					Toast.makeText(activity, "已经到最下面了", Toast.LENGTH_SHORT).show();
  					return;
  				}
  				activity.loadData();
	}
}
