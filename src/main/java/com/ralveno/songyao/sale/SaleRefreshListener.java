package com.ralveno.songyao.sale;

import android.widget.ListView;

import com.ralveno.songyao.response.SaleResponse;
import com.handmark.pulltorefresh.library.q;
import com.soldaren.commons.data.DataServer;

/**
 * Pull-to-refresh callbacks: a() fires on pull-down, b() on pull-up.
 */
final class SaleRefreshListener implements q<ListView> {
    final SaleActivity activity;

    SaleRefreshListener(SaleActivity saleactivity) {
        activity = saleactivity;
    }

    // 下拉刷新，从第一页重新加载
    @Override
    public final void a() {
        activity.request.pageNo = 1;
        DataServer.asyncGetData(activity.request, SaleResponse.class, activity.basicHandler);
    }

    // 上拉加载更多
    @Override
    public final void b() {
        // pageNo was already moved forward by the last successful reply, so this fetches the next
        // page.
        DataServer.asyncGetData(activity.request, SaleResponse.class, activity.basicHandler);
    }
}
