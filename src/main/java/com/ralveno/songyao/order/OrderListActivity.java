/*
 * Lists the user's orders in two pull-to-refresh expandable lists: one for current orders, and one
 * shared by history and uncommented orders. orderType, set from the intent or by the tab clicks,
 * chooses what loadOrders requests: 1 and 4 load current orders, 2 loads uncommented orders and 3
 * loads history. Each type uses a reused request whose page number is reset to 1 while the
 * matching reset flag is true. inflateContentViews replaces or appends the page, strips the first
 * negative-priced product from each order, expands every group, and shows an empty message when no
 * orders remain. Tapping a product row opens that order's detail.
 */
package com.ralveno.songyao.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.OrderCurrentlRequest;
import com.ralveno.songyao.request.OrderHistorylRequest;
import com.ralveno.songyao.request.OrderUncommentedListRequest;
import com.ralveno.songyao.response.OrderCancelResponse;
import com.ralveno.songyao.response.OrderCurrentListResponse;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;
import com.ralveno.songyao.response.OrderCurrentListResponse.ProductBean;
import com.ralveno.songyao.response.OrderHistoryListResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity implements
		OnChildClickListener, OnGroupClickListener {

	private RadioButton currentTab;
	private RadioButton historyTab;

	private PullToRefreshExpandableListView currentPullList;
	private PullToRefreshExpandableListView historyPullList;

	/**
	 * Inner lists of the pull containers. They are public, and their groups are kept expanded.
	 */
	public ExpandableListView currentListView;
	public ExpandableListView historyListView;

	private OrderGroupAdapter currentAdapter;
	private OrderGroupAdapter historyAdapter;

	private OrderCurrentlRequest currentRequest;
	private OrderHistorylRequest historyRequest;
	private OrderUncommentedListRequest uncommentedRequest;

	/**
	 * Both lists hold OrderCurrentListResponse.OrderBean, and history responses are iterated as
	 * the same type.
	 */
	private ArrayList<OrderBean> currentOrders = new ArrayList<OrderCurrentListResponse.OrderBean>();
	private ArrayList<OrderBean> historyOrders = new ArrayList<OrderCurrentListResponse.OrderBean>();

	/**
	 * Page and reset state are package-visible. inflateContentViews sets the reset flags back to
	 * true after each response, so a load appends only if the flag was cleared and the page
	 * advanced just before it.
	 */
	int currentPage = 1;
	boolean currentReset = true;

	int historyPage = 1;
	boolean historyReset = true;

	/**
	 * 1 is current, 2 uncommented, 3 history, and 4 current with the tab bar shown. The intent
	 * default is also 4.
	 */
	private int orderType = 4;

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.order_list, null);

		currentTab = (RadioButton) contentView.findViewById(R.id.order_current);
		historyTab = (RadioButton) contentView.findViewById(R.id.order_history);

		currentPullList = (PullToRefreshExpandableListView) contentView
				.findViewById(R.id.order_current_listview);
		historyPullList = (PullToRefreshExpandableListView) contentView
				.findViewById(R.id.order_history_listview);

		currentListView = currentPullList.getRefreshableView();
		historyListView = historyPullList.getRefreshableView();

		// One divider drawable serves the child rows of both lists.
		ColorDrawable drawable = new ColorDrawable(getResources().getColor(
				R.color.color_dddddd));
		currentListView.setChildDivider(drawable);
		currentListView.setDividerHeight(1);

		historyListView.setChildDivider(drawable);
		historyListView.setDividerHeight(1);

		currentAdapter = new OrderGroupAdapter(this, currentOrders);
		currentListView.setAdapter(currentAdapter);

		historyAdapter = new OrderGroupAdapter(this, historyOrders);
		currentListView.setAdapter(currentAdapter);

		// Null removes the default expand arrow; the groups are expanded anyway.
		currentListView.setGroupIndicator(null);
		historyListView.setAdapter(historyAdapter);
		historyListView.setGroupIndicator(null);

		currentTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);

		currentListView.setOnChildClickListener(this);
		historyListView.setOnChildClickListener(this);
		currentListView.setOnGroupClickListener(this);
		historyListView.setOnGroupClickListener(this);

		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.order_current:
			// Tab clicks only switch between 1 and 3, and they leave the title set in handleCreate
			// unchanged.
			orderType = 1;
			currentPullList.setVisibility(View.VISIBLE);
			historyPullList.setVisibility(View.GONE);
			break;
		case R.id.order_history:
			orderType = 3;
			currentPullList.setVisibility(View.GONE);
			historyPullList.setVisibility(View.VISIBLE);
			break;
		}
		// Reloads on every tab click, including a click on the tab already shown.
		loadOrders();
	}

	@Override
	public void handleCreate() {
		this.showTitle(getString(R.string.order_manager));
		// A missing extra falls back to 4.
		orderType = getIntent().getIntExtra("orderType", 4);
		if (1 == orderType) {
			showTitle((Object)getString(R.string.order_current));
			currentPullList.setVisibility(View.VISIBLE);
			historyPullList.setVisibility(View.GONE);
		} else if (2 == orderType) {
			// Mode 2 reuses the history list for uncommented orders.
			showTitle((Object)getString(R.string.order_uncommented));
			currentPullList.setVisibility(View.GONE);
			historyPullList.setVisibility(View.VISIBLE);
		} else if (3 == orderType) {
			showTitle((Object)getString(R.string.order_history));
			currentPullList.setVisibility(View.GONE);
			historyPullList.setVisibility(View.VISIBLE);
		} else if (4 == orderType) {
			showTitle((Object)getString(R.string.order_manager));
			// Only mode 4 makes the tab bar visible.
			this.findViewById(R.id.order_tab).setVisibility(View.VISIBLE);
			currentPullList.setVisibility(View.VISIBLE);
			historyPullList.setVisibility(View.GONE);
		}

		currentPullList
				.setOnRefreshListener(new OrderListPullUpListener(this));
		historyPullList.setOnRefreshListener(new OrderListPullDownListener(
				this));

		// Both ends start enabled; each response narrows the mode once the last page is reached.
		currentPullList.setMode(Mode.BOTH);
		historyPullList.setMode(Mode.BOTH);
		loadOrders();
	}

	/**
	 * 加载
	 */
	final void loadOrders() {
		// Modes 2 and 3 share historyPage and historyReset but keep separate request objects.
		if (orderType == 1) {
			loadCurrentOrders();
		} else if (orderType == 2) {
			if (uncommentedRequest == null) {
				uncommentedRequest = new OrderUncommentedListRequest();
			}
			if (historyReset) {
				historyPage = 1;
			}
			// The page number is written into the reused request just before sending.
			uncommentedRequest.param.pageNo = historyPage;
			DataServer.asyncGetData(uncommentedRequest,
					OrderHistoryListResponse.class, basicHandler);
		} else if (orderType == 3) {
			if (historyRequest == null) {
				historyRequest = new OrderHistorylRequest();
			}
			if (historyReset) {
				historyPage = 1;
			}
			historyRequest.param.pageNo = historyPage;
			DataServer.asyncGetData(historyRequest,
					OrderHistoryListResponse.class, basicHandler);
		} else if (orderType == 4) {
			loadCurrentOrders();
		}
	}

	private void loadCurrentOrders() {
		if (currentRequest == null) {
			currentRequest = new OrderCurrentlRequest();
		}
		if (currentReset) {
			currentPage = 1;
		}
		currentRequest.param.pageNo = currentPage;
		DataServer.asyncGetData(currentRequest,
				OrderCurrentListResponse.class, basicHandler);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's extras are not read, so orderType stays as it was and the current mode
		// reloads.
		loadOrders();
	}

	@Override
	protected void inflateContentViews(Object obj) {
		// Both lists stop their refresh spinner on any response, whichever list asked for it.
		currentPullList.onRefreshComplete();
		historyPullList.onRefreshComplete();
		isNetShowDialog = true;
		if (obj instanceof OrderHistoryListResponse) {
			OrderHistoryListResponse response = (OrderHistoryListResponse) obj;
			if (response.code == 0 && response.data != null) {
				// Pulling up stays allowed while more pages remain: page 2 of 3 keeps BOTH, while
				// page 3 of 3 allows only pulling from the start.
				if (response.data.pageNo < response.data.getPageNum()) {
					historyPullList.setMode(Mode.BOTH);
				} else {
					historyPullList.setMode(Mode.PULL_FROM_START);
				}
				// A reset response replaces the list; otherwise its orders are appended. The flag
				// then returns to true.
				if (historyReset) {
					historyOrders.clear();
				}
				historyReset = true;
				if (response.data.orderList != null) {
					for (OrderBean bean : response.data.orderList) {
						// drop the first product with a negative price
						if (bean.productList != null) for (ProductBean p : bean.productList) {
							try {
								if (0 > Double.valueOf(p.productPrice)) {
									bean.productList.remove(p);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}						
						historyOrders.add(bean);
					}

					historyAdapter.notifyDataSetChanged();
					// Every group is expanded, and onGroupClick keeps them that way.
					for (int i = 0; i < historyAdapter.getGroupCount(); i++) {
						historyListView.expandGroup(i);
					}

					// The empty message is checked only when the response carried an order list.
					// Mode 2 gets its own text.
					if (historyOrders == null || historyOrders.size() == 0) {
						if (2 == orderType) {
							ViewUtils
									.showEmptyView(
											this,
											(ListView) historyPullList
													.getRefreshableView(),
											getString(R.string.order_evaluat_none),
											null);
						} else {
							ViewUtils.showEmptyView(this,
									(ListView) historyPullList
											.getRefreshableView(),
									getString(R.string.order_none), null);
						}
					}
				}

			}
		} else if (obj instanceof OrderCurrentListResponse) {
			OrderCurrentListResponse response = (OrderCurrentListResponse) obj;
			if (response.code == 0 && response.data != null) {
				if (response.data.pageNo < response.data.getPageNum()) {
					currentPullList.setMode(Mode.BOTH);
				} else {
					currentPullList.setMode(Mode.PULL_FROM_START);
				}
				// Same replace-or-append rule as the history branch.
				if (currentReset) {
					currentOrders.clear();
				}
				currentReset = true;
				if (response.data.orderList != null) {
					for (OrderBean bean : response.data.orderList) {
						if (bean.productList != null) for (ProductBean p : bean.productList) {
							try {
								if (0 > Double.valueOf(p.productPrice)) {
									bean.productList.remove(p);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						currentOrders.add(bean);
					}

					currentAdapter.notifyDataSetChanged();
					for (int i = 0; i < currentAdapter.getGroupCount(); i++) {
						currentListView.expandGroup(i);
					}

					if (currentOrders == null || currentOrders.size() == 0) {
						ViewUtils.showEmptyView(this,
								currentPullList.getRefreshableView(),
								getString(R.string.order_none), null);
					}

				}

			}
		} else if (obj instanceof OrderCancelResponse) {
			OrderCancelResponse response = (OrderCancelResponse) obj;
			if (response.code == 0) {
				Toast.makeText(this, R.string.order_cancel_success,
						Toast.LENGTH_SHORT).show();
				// A successful cancel reloads the current mode. Because the reset flag is true,
				// this fetches page 1 again.
				loadOrders();
			} else {
				// Failures show the server message as a toast rather than a dialog.
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Any product row opens its parent order.
		Intent intent = new Intent(this, OrderDetailActivity.class);
		OrderGroupAdapter adapter = (OrderGroupAdapter) parent
				.getExpandableListAdapter();
		OrderBean bean = adapter.getOrder(groupPosition);
		intent.putExtra("orderId", bean.orderId);
		// "from" = 1 lets OrderDetailActivity return here after a cancel.
		intent.putExtra("from", 1);
		startActivity(intent);
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes group clicks, so groups cannot be collapsed.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end, paired with the page start in onResume.
		com.umeng.analytics.MobclickAgent.onPageEnd("订单列表页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("订单列表页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
