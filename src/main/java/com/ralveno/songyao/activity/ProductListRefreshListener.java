package com.ralveno.songyao.activity;

import android.widget.ListView;

import com.ralveno.songyao.response.ProductListResponse;
import com.soldaren.commons.data.DataServer;

final class ProductListRefreshListener implements
		com.handmark.pulltorefresh.library.q<ListView> {
	final ProductListActivity activity;

	ProductListRefreshListener(final ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.productRequest.pageNo = 1;
		DataServer.asyncGetData(activity.productRequest, ProductListResponse.class,
				activity.basicHandler);
	}

	@Override
	public final void b() {
		activity.productRequest.pageNo++;
		DataServer.asyncGetData(activity.productRequest, ProductListResponse.class,
				activity.basicHandler);
	}
}
