/*
 * Lists the user's orders in a pull-to-refresh list so one can be picked for a complaint, and
 * returns the chosen order's id to the caller as the activity result. handleCreate wires the list
 * and adapter, then calls loadOrders, which posts an OrderComplaintRequest; the reply comes back
 * through inflateContentViews, and onLoadMore uses the same loadOrders path. orderList is shared
 * with the adapter, so it is filled in place and then the adapter is notified. The hasLoaded flag
 * links the two halves: once a reply has been handled, requests go back to page 1 and each reply
 * replaces the list instead of appending to it.
 */
package com.ralveno.songyao.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.request.OrderComplaintRequest;
import com.ralveno.songyao.response.OrderCurrentListResponse;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;
import com.ralveno.songyao.response.OrderCurrentListResponse.ProductBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 订单投诉-选择订单页面ComplaintOrderListActivity
 */
public class ComplaintOrderListActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Key under which onItemClick puts the selected order's id in the result intent.
	 */
	public final static String EXTRA_ORDER_ID = "orderId";
	private PullToRefreshListView listView;
	private OrderComplaintRequest orderRequest;
	private ComplaintOrderAdapter orderAdapter;
	/**
	 * Page sent with each request; loadOrders sets it back to 1 once a reply has been handled.
	 */
	int pageNo = 1;
	/**
	 * Set by the first handled reply. After that, loadOrders requests page 1 and
	 * inflateContentViews clears the list before refilling it.
	 */
	boolean hasLoaded = false;
	/**
	 * Created in the constructor so that the adapter built in handleCreate receives a non-null
	 * list it shares with this activity.
	 */
	private ArrayList<OrderBean> orderList;

	public ComplaintOrderListActivity() {
		super();
		orderList = new ArrayList<OrderCurrentListResponse.OrderBean>();
	}

	@Override
	public void handleCreate() {
		AnalyticsTracker.getInstance().onComplaintOrderListShown();
		initTitleBar();
		setTitleText("请选择要投诉的订单");
		listView.setOnRefreshListener(new ComplaintRefreshListener(this));
		orderAdapter = new ComplaintOrderAdapter(this, orderList);
		listView.getRefreshableView().setAdapter(orderAdapter);
		// BOTH allows pulling from the top and from the bottom; inflateContentViews narrows this
		// once the server reports the last page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(this);
		loadOrders();
	}

	@Override
	public View initContentView() {
		this.contentView = this.getLayoutInflater().inflate(
				R.layout.complaint_order_list, null);
		listView = ((PullToRefreshListView) contentView
				.findViewById(R.id.complaint_order_listview));
		return contentView;
	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		// Ends the refresh indicator for any reply, including one that is not an order list or has
		// a nonzero code.
		listView.onRefreshComplete();
		isNetShowDialog = true;
		if (obj instanceof OrderCurrentListResponse) {
			OrderCurrentListResponse response = (OrderCurrentListResponse) obj;
			if (response.code == 0) {
				setNet();
				if (response.data != null) {
					// More pages remain only while the returned page is below the page count. For
					// example, page 1 of 3 keeps BOTH, while page 3 of 3 allows pulling from the
					// start only.
					if (response.data.pageNo < response.data.getPageNum()) {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					// The first reply is added to the empty list; later replies replace what is
					// shown.
					if (hasLoaded) {
						orderList.clear();
					}
					hasLoaded = true;
					if (response.data.orderList != null) {
						Iterator<OrderBean> it = response.data.orderList
								.iterator();
						while (it.hasNext()) {
							OrderBean bean = it.next();
							Iterator<ProductBean> cartIt = bean.productList
									.iterator();
							// Only the first product whose price parses is checked. An unparseable
							// price moves on to the next product, and any parsed price ends the
							// loop at the break.
							while (cartIt.hasNext()) {
								ProductBean productBean = cartIt.next();
								try {
									double price = Double
											.valueOf(productBean.productPrice);
									if (price < 0) {// 第一个价格可解析的商品若为负价则从订单中移除
										// The break right after this removal ends the loop before
										// the iterator's next is called again.
										bean.productList.remove(productBean);
									}
								} catch (Exception e) {
									e.printStackTrace();
									continue;
								}
								break;
							}
							orderList.add(bean);
						}
					}
					// The empty placeholder appears only when no order was added, and the adapter
					// is still notified afterwards.
					if (orderList == null || orderList.size() == 0) {
						CommonUtils.showEmptyView(this,
								listView.getRefreshableView(),
								getString(R.string.order_none), null);
					}
					orderAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	final void loadOrders() {
		if (orderRequest == null) {
			orderRequest = new OrderComplaintRequest();
		}
		if (hasLoaded) {
			pageNo = 1;
		}
		// The page is copied into the request on every call because the same request object is
		// reused across loads.
		orderRequest.param.pageNo = pageNo;
		DataServer.asyncGetData(orderRequest, OrderCurrentListResponse.class,
				basicHandler);
	}

	@Override
	protected void onLoadMore() {
		loadOrders();
	}

	@Override
	public void setNoNet() {
		showNoNetView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		data.putExtra(EXTRA_ORDER_ID, orderAdapter.getOrder(position).orderId);
		// -1 is Activity.RESULT_OK, so the caller receives a successful result carrying the order
		// id.
		setResult(-1, data);
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Logs the page view again each time the activity is restarted from the stopped state.
		AnalyticsTracker.getInstance().onComplaintOrderListShown();
	}

}
