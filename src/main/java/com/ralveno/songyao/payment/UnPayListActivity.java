/*
 * Lists the user's unpaid orders page by page in an expandable list, with one group per order and
 * its products as children, and opens the matching order detail when a child is tapped. onResume
 * and onNewIntent both call loadOrders, which requests page pageNo. The reply arrives in
 * inflateContentViews, which replaces or extends orders, expands every group, and allows pull-up
 * loading only while more pages remain. The title bar's right button opens customer service.
 */
package com.ralveno.songyao.payment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.order.OrderDetailActivity;
import com.ralveno.songyao.order.OrderDetailB2CActivity;
import com.ralveno.songyao.order.OrderListAdapter;
import com.ralveno.songyao.request.UnpayRequest;
import com.ralveno.songyao.response.OrderCurrentListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

//待付款
public class UnPayListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    private PullToRefreshExpandableListView pullToRefreshList;
    private ExpandableListView expandableListView;
    private OrderListAdapter orderAdapter;
    private UnpayRequest unpayRequest;
    /**
     * The adapter is given this same list, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<OrderCurrentListResponse.OrderBean> orders = new ArrayList<OrderCurrentListResponse.OrderBean>();
    /**
     * When true, the next load restarts at page 1 and the reply replaces the list; when false, the
     * reply is appended. inflateContentViews sets it back to true after every reply with data.
     */
    boolean isRefresh = true;
    int pageNo = 1;//记录待付款列表的当前加载数据的页数


    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_unpaylist, null);
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        AnalyticsTracker.getInstance().trackUnpayList();
        setTitleText((Object) "待付款");
        setRightButtonText("在线客服");
        initTitleBar();

        pullToRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.unpaylist_listview);
        expandableListView = pullToRefreshList.getRefreshableView();
        // 删除group默认指示符
        expandableListView.setGroupIndicator(null);
        ColorDrawable divider = new ColorDrawable(this.getResources().getColor(R.color.color_d8d8d8));
        expandableListView.setChildDivider(divider);
        expandableListView.setDividerHeight(1);
        expandableListView.setFooterDividersEnabled(false);

        orderAdapter = new OrderListAdapter(this, orders, 5);
        expandableListView.setAdapter(orderAdapter);

        pullToRefreshList.setOnRefreshListener(new RefreshListener(this));
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadOrders();
    }

    public void loadOrders() {
        // The request object is created once and reused; only its page number changes between
        // loads.
        if (unpayRequest == null) {
            unpayRequest = new UnpayRequest();
        }

        //每次重新载入待付款列表的时候，重置为第一页
        if (isRefresh == true)
            pageNo = 1;

        // pageNo is sent as it stands when isRefresh is false, so whoever clears isRefresh must
        // set the page first.
        unpayRequest.param.pageNo = pageNo;
        DataServer.asyncGetData(unpayRequest, OrderCurrentListResponse.class, basicHandler);
    }

    @Override
    protected void inflateContentViews(Object o) {
        super.inflateContentViews(o);
        // The refresh indicator is stopped for every reply, including failures.
        pullToRefreshList.onRefreshComplete();

        if (o instanceof OrderCurrentListResponse) {

            OrderCurrentListResponse response = (OrderCurrentListResponse) o;

            if (response.code == 0) {

                if (response.data != null) {

                    //如果没有超过最大页数
                    if (response.data.pageNo < response.data.getPageNum()) {
                        //开启上拉加载更多
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    if (isRefresh == true) {
                        orders.clear();
                    }
                    // Resetting here means a load without a new page request starts again from
                    // page 1.
                    isRefresh = true;

                    if (response.data.orderList != null) {
                        for (OrderCurrentListResponse.OrderBean data : response.data.orderList) {
                            List<OrderCurrentListResponse.ProductBean> products = data.productList;
                            // Only the first product with a negative price is removed from each
                            // order. The break is needed because continuing the for-each after
                            // removing from the same list would make the iterator fail. A null or
                            // non-numeric price throws, is caught, and the product is kept.
                            for (OrderCurrentListResponse.ProductBean productBean : products) {
                                try {
                                    if (Double.valueOf(productBean.productPrice) < 0) {
                                        data.productList.remove(productBean);
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            orders.add(data);
                        }

                        orderAdapter.notifyDataSetChanged();

                        // 全部展开
                        for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }

                        // This is reached only when orderList was non-null; the empty view is
                        // shown when no orders remain after the update.
                        if (orders == null || orders.size() == 0) {
                            CommonUtils.showEmptyView(this, pullToRefreshList.getRefreshableView(), getString(R.string.order_unpay_none), null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition is the order's index in the adapter; the tapped child's product is not
        // used.
        AnalyticsTracker.getInstance().trackUnpayOrderClick(((OrderListAdapter) parent.getExpandableListAdapter()).getOrder(groupPosition).orderId);

        Intent intent;
        if (((OrderListAdapter) parent.getExpandableListAdapter()).getOrder(groupPosition).isB2C()) {
            intent = new Intent(this, OrderDetailB2CActivity.class);
        } else {
            intent = new Intent(this, OrderDetailActivity.class);
        }
        intent.putExtra("orderId", ((OrderListAdapter) parent.getExpandableListAdapter()).getOrder(groupPosition).orderId);
        intent.putExtra("from", 2);
        startActivity(intent);

        // Returning false leaves the default child-click handling in place.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so the groups expanded in inflateContentViews
        // cannot be collapsed.
        return true;
    }

    @Override
    public void returnToPrevious() {
        // The right title button was labelled for customer service in handleCreate; this override
        // makes it open that service.
        startCustomerService(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到页面时重新请求列表
        loadOrders();
    }
}
