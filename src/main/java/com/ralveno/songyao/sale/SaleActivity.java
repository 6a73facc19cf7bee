/*
 * Shows a paged, pull-to-refresh list of sale entries. handleCreate wires the list to SaleAdapter,
 * SaleItemClickListener and SaleRefreshListener, then requests page 1. Each SaleResponse that
 * reaches inflateContentViews is merged into saleList and moves request on to the next page. The
 * adapter and click listener read saleList, and the refresh listener reuses request, so these
 * package-visible fields are shared state.
 */
package com.ralveno.songyao.sale;

import android.view.View;
import android.widget.ListView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.sale.SaleBean;
import com.ralveno.songyao.request.SaleRequest;
import com.ralveno.songyao.response.SaleResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销活动
 */
public class SaleActivity extends BaseActivity {
	/**
	 * Kept between calls so its pageNo holds the next page to fetch; SaleRefreshListener sends it
	 * unchanged on pull-up.
	 */
	SaleRequest request;
	private PullToRefreshListView refreshList;
	List<SaleBean> saleList = new ArrayList<SaleBean>();
	private SaleAdapter adapter;

	@Override
	public void handleCreate() {
		super.handleCreate();
		showTitle("药店活动");
		refreshList = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		refreshList.setOnRefreshListener(new SaleRefreshListener(this));
		ListView actualListView = refreshList.getRefreshableView();
		adapter = new SaleAdapter(this);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(new SaleItemClickListener(this));

		request = new SaleRequest();
		request.pageNo = 1;
		DataServer.asyncGetData(request, SaleResponse.class, basicHandler);
	}

	@Override
	protected void inflateContentViews(Object viewData) {
		super.inflateContentViews(viewData);
		// Stops the refresh spinner before any checks, so it ends even when the reply failed or is
		// not a SaleResponse.
		refreshList.onRefreshComplete();
		if (viewData instanceof SaleResponse) {
			SaleResponse rsp = (SaleResponse) viewData;
			if (rsp != null && rsp.code == 0 && rsp.data != null) {
				// Page 1 replaces the list and later pages append. E.g. pageNo 3 with totolPageNo
				// 3 leaves only pull-down, so pull-up cannot ask for page 4, though request.pageNo
				// becomes 4.
				if (rsp.pageNo == 1) {
					saleList.clear();
				}
				if (rsp.pageNo == rsp.totolPageNo) {
					refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshList.setMode(PullToRefreshBase.Mode.BOTH);
				}
				saleList.addAll(rsp.data);
				request.pageNo = rsp.pageNo + 1;
				adapter.notifyDataSetChanged();
			}
			// Code -1 gets the network-error empty view; otherwise a list still empty after
			// merging gets the no-sales view.
			if (rsp.code == -1) {
				ViewUtils.showEmptyView(SaleActivity.this, refreshList.getRefreshableView(), getString(R.string.net_work_error), null);
			} else if (saleList == null || saleList.size() == 0) {
				ViewUtils.showEmptyView(SaleActivity.this, refreshList.getRefreshableView(), getString(R.string.sale_none), null);
			}
		}
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_sale, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SaleActivity");
		MobclickAgent.onPause(SaleActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (!AddressPreferences.getShopId().equals(request.shopId)) {
			request = new SaleRequest();
			request.pageNo = 1;
			DataServer.asyncGetData(request, SaleResponse.class, basicHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleActivity");
		MobclickAgent.onResume(SaleActivity.this);
	}

}
