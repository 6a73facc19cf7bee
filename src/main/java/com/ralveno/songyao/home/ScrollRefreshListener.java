/*
 * Reloads the home data when the scroll view is pulled down. It picks the live or static request
 * on ServerUrls.isRelease exactly as HomeActivity.handleCreate does and sends the result to the
 * activity's basicHandler.
 */
package com.ralveno.songyao.home;

import android.widget.ScrollView;

import com.ralveno.songyao.request.HomeRequest;
import com.ralveno.songyao.request.HomeStaticRequest;
import com.ralveno.songyao.response.HomeResponse;
import com.ralveno.songyao.url.ServerUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soldaren.commons.data.DataServer;

final class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final HomeActivity activity;
	
	ScrollRefreshListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (ServerUrls.isRelease) {
			DataServer.asyncGetData(new HomeRequest(), HomeResponse.class, activity.basicHandler);
		} else {
			DataServer.asyncGetData(new HomeStaticRequest(), HomeResponse.class, activity.basicHandler);
		}
		// Clears the activity's isNetShowDialog flag after the request has been queued.
		activity.isNetShowDialog = false;
	}

}
