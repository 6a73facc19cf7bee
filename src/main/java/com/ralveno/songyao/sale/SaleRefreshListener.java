/*
 * Turns the list's pull gestures into requests on the activity's shared SaleRequest, with replies
 * going to basicHandler like the first load.
 */
package com.ralveno.songyao.sale;

import android.widget.ListView;

import com.ralveno.songyao.response.SaleResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soldaren.commons.data.DataServer;

/**
 * Pull-to-refresh callbacks for pull-down and pull-up.
 */
final class SaleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SaleActivity activity;

    SaleRefreshListener(SaleActivity saleactivity) {
        activity = saleactivity;
    }

    // 下拉刷新，从第一页重新加载
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the reply replace saleList instead of appending to it.
        activity.request.pageNo = 1;
        DataServer.asyncGetData(activity.request, SaleResponse.class, activity.basicHandler);
    }

    // 上拉加载更多
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends whatever pageNo the last reply left, e.g. 2 after page 1 loaded.
        DataServer.asyncGetData(activity.request, SaleResponse.class, activity.basicHandler);
    }
}
