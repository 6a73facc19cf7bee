/*
 * Pull-to-refresh listener for the history list that works on the activity's history paging fields
 * and then calls loadData, which sends the request.
 */
package com.ralveno.songyao.me;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * History pull-to-refresh: pulling down reloads page 1, pulling up loads the next page.
 */
final class HistoryReservationRefresh implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ReservationActivity activity;
	HistoryReservationRefresh(ReservationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
		// With refreshHistory set, loadData forces page 1 and inflateContentViews clears the old
		// rows before it adds the reply.
		activity.refreshHistory = true;
		activity.historyPageNo = 1;
		activity.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
  				//上拉加载更多
  				activity.refreshHistory = false;
  				activity.historyPageNo++;
  				if((activity.currentTotalPages >= 0) && (activity.currentPageNo > activity.currentTotalPages)){
  					//刷新加载已经到了最底下，刷新等价于不可用
  					activity.historyRefreshList.setMode(Mode.MANUAL_REFRESH_ONLY);
  					Toast.makeText(activity, "已经到最下面了", Toast.LENGTH_SHORT).show();
  					return;
  				}
  				activity.loadData();
	}
}
