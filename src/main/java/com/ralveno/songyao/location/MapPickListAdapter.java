package com.ralveno.songyao.location;

import android.app.Activity;

import java.util.ArrayList;

/**
 * MapPickActivityOld's places around the map centre (see LocationSearchAdapter).
 */
final class MapPickListAdapter extends LocationSearchAdapter {

	MapPickListAdapter(Activity activity, ArrayList<? extends LocationItem> items) {
		// Rows and tap behaviour come wholly from LocationSearchAdapter.
		super(activity, items);
	}
}
