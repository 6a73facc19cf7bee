/*
 * Reservation screen with two tabs, current and history, each shown in its own pull-to-refresh
 * list. Tab clicks and pull gestures write shared fields: selectedTab, the page numbers and the
 * refresh flags. They then call loadData, which sends one async request for the selected tab.
 * inflateContentViews handles each reply by its type: it replaces or appends rows, turns pull-up
 * on or off by the page count, and finishes cancels. A cancel queues its row in pendingCancels,
 * and each cancel reply takes the oldest entry.
 */
package com.ralveno.songyao.me;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.adapter.ReservationAdapter;
import com.ralveno.songyao.bean.reservation.ReservationBean;
import com.ralveno.songyao.request.CancelReservationRequest;
import com.ralveno.songyao.request.ReservationRequest;
import com.ralveno.songyao.response.CancelReservationResponse;
import com.ralveno.songyao.response.HistoryReservationResponse;
import com.ralveno.songyao.response.ReservationResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.LinkedList;

//拍照预约单
public class ReservationActivity extends BaseActivity {
	
	private String userId;
	ListView currentListView;
	private ListView historyListView;
	private ReservationAdapter currentAdapter;
	private ReservationAdapter historyAdapter;

	private RadioButton myOrderTab;
	private RadioButton historyTab;
	PullToRefreshListView currentRefreshList;
	PullToRefreshListView historyRefreshList;
	
	private ReservationRequest currentRequest;
	private ReservationRequest historyRequest;
	
	private ArrayList<ReservationBean> currentReservations = new ArrayList<ReservationBean>();
	private ArrayList<ReservationBean> historyReservations = new ArrayList<ReservationBean>();
	boolean refreshCurrent = true;
	boolean refreshHistory = true;
	/**
	 * Page numbers start at 1; the pull-up listeners raise them and loadData sends them.
	 */
	int currentPageNo = 1;
	int historyPageNo = 1;
	/**
	 * -1 means no total is known yet; the checks that use these totals require a value of 0 or
	 * more.
	 */
	private int historyTotalPages = -1;
	int currentTotalPages = -1;
	int selectedTab = 1;//1--我的预约单           2--历史预约单
	/** Rows whose cancel reply has not arrived yet, in the order the cancels were sent. */
	private final LinkedList<ReservationBean> pendingCancels = new LinkedList<ReservationBean>();
	
	@Override
	public void handleCreate() {
		super.handleCreate();

		showTitle((Object) "拍照预约单");

		if (NAccountManager.hasLogin()) {
			userId = NAccountManager.getUserId();
			String nickName = NAccountManager.getUserId();
		}

		currentRefreshList = (PullToRefreshListView) contentView.findViewById(R.id.reservation_current_listview);
		historyRefreshList = (PullToRefreshListView) contentView.findViewById(R.id.reservation_history_listview);
		// BOTH allows pull-down and pull-up until a reply shows there are no more pages.
		currentRefreshList.setMode(Mode.BOTH);
		historyRefreshList.setMode(Mode.BOTH);

		currentListView = currentRefreshList.getRefreshableView();
		historyListView = historyRefreshList.getRefreshableView();

		// Each adapter holds the list that inflateContentViews fills, so changes to those lists
		// appear after notifyDataSetChanged.
		currentAdapter = new ReservationAdapter(this, currentReservations);
		currentListView.setAdapter(currentAdapter);
		historyAdapter = new ReservationAdapter(this, historyReservations);
		historyListView.setAdapter(historyAdapter);
		
		currentRefreshList.setOnRefreshListener(new CurrentReservationRefresh(this));
		historyRefreshList.setOnRefreshListener(new HistoryReservationRefresh(this));

		myOrderTab = (RadioButton) findViewById(R.id.rb_my_order);
		historyTab = (RadioButton) findViewById(R.id.rb_my_history);
		//选中myorderTab
		myOrderTab.setChecked(true);
		myOrderTab.setOnClickListener(new MyOrderTabClickListener(this));
		historyTab.setOnClickListener(new HistoryTabClickListener(this));
		
		// The first load uses the defaults: tab 1, page 1, refresh on.
		loadData();
	}

	/**
	 * Sends the request for the selected tab and returns; the reply arrives later in
	 * inflateContentViews. Each tab reuses one request object and only its pageNo changes. Any
	 * selectedTab other than 1 or 2 sends nothing.
	 */
	final void loadData(){
		if(selectedTab == 1){
			if (currentRequest == null) {
				currentRequest = new ReservationRequest("cur");
			}
			// A refresh always asks for page 1, whatever page number was stored.
			if(refreshCurrent){
				currentPageNo = 1;
			}
			currentRequest.pageNo = currentPageNo;
			DataServer.asyncGetData(currentRequest, ReservationResponse.class, basicHandler);
		}else if(selectedTab == 2){
			if (historyRequest == null) {
				historyRequest = new ReservationRequest("his");
			}
			if(refreshHistory){
				historyPageNo = 1;
			}
			historyRequest.pageNo = historyPageNo;
			DataServer.asyncGetData(historyRequest, HistoryReservationResponse.class, basicHandler);
		}
	}
	 
	@Override
	protected void inflateContentViews(Object responseBean) {
		super.inflateContentViews(responseBean);

		// Both lists stop their refresh indicator on every reply, whichever tab sent the request.
		currentRefreshList.onRefreshComplete();
		historyRefreshList.onRefreshComplete();
		
		if (responseBean instanceof HistoryReservationResponse) {
			HistoryReservationResponse response = (HistoryReservationResponse) responseBean;
			if (response.code == response.CODE_SUCCESS) {
				if (response.data == null && response.msg != null && response.msg.length() > 0) {
					Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				} else if (response.data != null) {
					historyTotalPages = response.totalPageNo;
					// Example: page 2 of 3 keeps pull-up on; page 3 of 3 switches to pull-down
					// only, so no request past the last page is offered.
					if (response.pageNo < response.totalPageNo) {
						historyRefreshList.setMode(Mode.BOTH);
					} else {
						historyRefreshList.setMode(Mode.PULL_FROM_START);
					}
					// On refresh the reply replaces the rows; otherwise it is added after the rows
					// already loaded.
					if (refreshHistory) {
						historyReservations.clear();
					}
					if (response.data != null) {
						for (ReservationBean reservationBean : response.data) {
							historyReservations.add(reservationBean);
						}
					}
					if(historyReservations != null){
						// The empty-state note shows only when no rows are loaded after this
						// reply.
						if(historyReservations.size() == 0){
							ViewUtils.showEmptyView(this, historyListView, getString(R.string.reservation_note), null);
						}
						historyAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (responseBean instanceof ReservationResponse) {
			ReservationResponse response = (ReservationResponse) responseBean;
			if((currentTotalPages >= 0) && (currentPageNo >= currentTotalPages)){
				//刷新加载已经到了最底下，刷新等价于不可用
				historyRefreshList.setMode(Mode.PULL_FROM_START);
				return;
			}
			if (response.code == response.CODE_SUCCESS) {
				if (response.data == null && response.msg != null && response.msg.length() > 0) {
					Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				} else if (response.data != null) {
					if (response.pageNo < response.totalPageNo) {
						currentRefreshList.setMode(Mode.BOTH);
					} else {
						currentRefreshList.setMode(Mode.PULL_FROM_START);
					}
					// Same rule as the history branch: a refresh replaces the rows and a next-page
					// reply appends.
					if (refreshCurrent) {
						currentReservations.clear();
					}
					if (response.data != null) {
						for (ReservationBean reservationBean : response.data) {
							currentReservations.add(reservationBean);
						}
					}

					if(currentReservations != null){
						if(currentReservations.size() == 0){
							ViewUtils.showEmptyView(this, currentListView, getString(R.string.reservation_note), null);
						}
						currentAdapter.notifyDataSetChanged();
						// After page 1 loads, the list jumps back to the top. ScrollToTopTask is
						// posted to the UI thread.
						if (currentRequest.pageNo == 1) {
							runOnUiThread(new ScrollToTopTask(this));
						}
					}
				}
			}
		}else if(responseBean instanceof CancelReservationResponse){
			CancelReservationResponse response = (CancelReservationResponse) responseBean;
			// The queue is polled before the result is checked, so a failed cancel still uses up
			// its entry and later replies stay matched to their rows.
			ReservationBean cancelled = pendingCancels.poll();
			//success
			if(response.code == response.CODE_SUCCESS){
				// The row saved by cancelReservation is removed by identity; if a refresh already
				// replaced the list, nothing is removed.
				currentReservations.remove(cancelled);
				if(currentReservations != null){
						currentAdapter.notifyDataSetChanged();
					historyAdapter.notifyDataSetChanged();
				}
				Toast.makeText(this, "取消预约单成功", Toast.LENGTH_SHORT).show();
			}else if(response.msg != null && response.msg.length() > 0){
				//failed
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_reservation, null);
		return contentView;
	}

	/**
	 * 取消预约单
	 */
	public final void cancelReservation(String orderId, String orderNo, int position){
		// The row itself is queued, so each reply removes the row its cancel was sent for.
		pendingCancels.add(currentReservations.get(position));
		DataServer.asyncGetData(new CancelReservationRequest(orderId, orderNo), CancelReservationResponse.class, basicHandler);
	}
	
	@Override  
	public void onPause() {  
	    super.onPause();  
	    // Analytics page timing: the page ends here and starts again in onResume, so the calls
	    // stay paired.
	    com.umeng.analytics.MobclickAgent.onPageEnd("预约单页面");  
	    com.umeng.analytics.MobclickAgent.onPause(this);  
	}  
	  
	@Override  
	public void onResume() {  
	    super.onResume();  
	    com.umeng.analytics.MobclickAgent.onPageStart("预约单页面");  
	    com.umeng.analytics.MobclickAgent.onResume(this);  
	}  

}
