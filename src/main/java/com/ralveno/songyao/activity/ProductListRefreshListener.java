/*
 * Drives paging of the product list from pull gestures. Pulling down reloads page 1 and pulling up
 * asks for the next page; both use the activity's shared request and handler.
 */
package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.ralveno.songyao.response.ProductListResponse;
import com.soldaren.commons.data.DataServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ProductListRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final ProductListActivity activity;

	ProductListRefreshListener(final ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.productRequest.pageNo = 1;
		DataServer.asyncGetData(activity.productRequest, ProductListResponse.class,
				activity.basicHandler);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number lives on the shared request, so the sort listeners that reset it to 1
		// also restart this counter.
		activity.productRequest.pageNo++;
		DataServer.asyncGetData(activity.productRequest, ProductListResponse.class,
				activity.basicHandler);
	}
}
