package com.ralveno.songyao.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbered result markers of MapLocationActivity, which draws them itself: tapping one picks
 * the result of the same index, as tapping its row does.
 */
final class LocationOverlayManager extends OverlayManager {

	private final MapLocationActivity activity;

	LocationOverlayManager(MapLocationActivity activity, BaiduMap map) {
		super(map);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Empty: the activity adds the markers itself, so there are none to give here.
		return new ArrayList<OverlayOptions>();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// markers and results share indexes; a marker not in the list returns false and is left to
		// other handlers.
		int index = activity.markers.indexOf(marker);
		if (index < 0) {
			return false;
		}
		LocationSearchAdapter.pick(activity, activity.results.get(index));
		return true;
	}
}
