/*
 * Drives paging for the favorites list. Pulling down resets the shared request to page 1 and sets
 * isRefresh. Pulling up advances the page and clears isRefresh. Both send the same request object,
 * with the reply going to the activity's basicHandler.
 */
package com.ralveno.songyao.favorite;

import android.widget.ListView;

import com.ralveno.songyao.response.FavoriteResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soldaren.commons.data.DataServer;

final class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FavoriteActivity activity;

    FavoriteRefreshListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    // 下拉刷新:重新请求第一页
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.request.pageNo = 1;
        activity.isRefresh = true;
        DataServer.asyncGetData(activity.request, FavoriteResponse.class, activity.basicHandler);
    }

    // 上拉加载:请求下一页
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before sending; only a pull-down sets it back to 1.
        activity.request.pageNo++;
        activity.isRefresh = false;
        DataServer.asyncGetData(activity.request, FavoriteResponse.class, activity.basicHandler);
    }
}
