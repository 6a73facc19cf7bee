/*
 * Reloads the address list of AddressAddActivity when the user pulls down, and the reply goes
 * through the activity's basicHandler like any other list request. Pulling up is ignored.
 */
package com.ralveno.songyao.address;

import android.widget.ListView;

import com.ralveno.songyao.request.AddressListRequest;
import com.ralveno.songyao.response.AddressListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soldaren.commons.data.DataServer;

final class AddressPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final AddressAddActivity activity;

	AddressPullRefreshListener(AddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		DataServer.asyncGetData(new AddressListRequest(), AddressListResponse.class, activity.basicHandler);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
