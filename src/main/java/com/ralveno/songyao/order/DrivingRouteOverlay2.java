/*
 * Draws a driving route on a Baidu map for the order track screen. It replaces the overlay's start
 * and end markers with the app's start and end drawables.
 */
package com.ralveno.songyao.order;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.ralveno.songyao.R;

final class DrivingRouteOverlay2 extends DrivingRouteOverlay {
	final OrderTrackActivity activity;

	public DrivingRouteOverlay2(OrderTrackActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public final BitmapDescriptor getStartMarker() {
		// Each call to a marker getter builds a new descriptor from the drawable resource.
		return BitmapDescriptorFactory.fromResource(R.drawable.start);
	}

	@Override
	public final BitmapDescriptor getTerminalMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.end);
	}
}
