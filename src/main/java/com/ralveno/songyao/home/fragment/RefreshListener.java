/*
 * Pull-to-refresh callback for UEUGMainActivity's scroll view. Each pull sends a new
 * UEUGMainRequest through DataServer, which delivers the MallResponse to the activity's
 * basicHandler.
 */
package com.ralveno.songyao.home.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralveno.songyao.request.UEUGMainRequest;
import com.ralveno.songyao.response.MallResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.view.NScrollViewForHome;

/**
 * The course-deal page's pull down: the page is asked for again.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener<NScrollViewForHome> {
    final UEUGMainActivity activity;

    RefreshListener(UEUGMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<NScrollViewForHome> refreshView) {
        DataServer.asyncGetData(new UEUGMainRequest(), MallResponse.class, activity.basicHandler);
    }
}
