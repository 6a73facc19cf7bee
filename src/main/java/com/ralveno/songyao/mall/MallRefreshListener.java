/*
 * Sends a fresh mall page request each time the user pulls the scroll view down. The reply goes to
 * the activity's basicHandler.
 */
package com.ralveno.songyao.mall;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralveno.songyao.request.MallRequest;
import com.ralveno.songyao.response.MallResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.view.NScrollViewForHome;

/**
 * The mall page's pull down: the page is asked for again.
 */
final class MallRefreshListener implements PullToRefreshBase.OnRefreshListener<NScrollViewForHome> {
    final MallActivity activity;

    MallRefreshListener(MallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<NScrollViewForHome> refreshView) {
        // Only sends the request; nothing here stops the pull indicator.
        DataServer.asyncGetData(new MallRequest(), MallResponse.class, activity.basicHandler);
    }
}
