/*
 * Turns the end of each map move into a request for the places around the new map centre. The
 * latitude and longitude go as strings, and the reply goes to the activity's basicHandler.
 */
package com.ralveno.songyao.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.ralveno.songyao.request.MapPickListRequest;
import com.ralveno.songyao.response.MapPickListResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Each time MapPickActivityOld's map stops moving, asks for the places around its new centre.
 */
final class PickMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
	final MapPickActivityOld activity;

	PickMapStatusChangeListener(MapPickActivityOld activity) {
		this.activity = activity;
	}

	/**
	 * Start and in-progress changes are ignored, so only a settled centre sends a request.
	 */
	@Override
	public final void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public final void onMapStatusChange(MapStatus status) {
	}

	@Override
	public final void onMapStatusChangeFinish(MapStatus status) {
		// Without a target there is no centre to search around, so nothing is sent.
		if (status == null || status.target == null) {
			return;
		}
		MapPickListRequest request = new MapPickListRequest();
		// String concatenation gives the double's usual decimal text, so a latitude of 31.2 is
		// sent as "31.2".
		request.lat = "" + status.target.latitude;
		request.lng = "" + status.target.longitude;
		DataServer.asyncGetData(request, MapPickListResponse.class, activity.basicHandler);
	}
}
