package com.ralveno.songyao.location;

import android.app.Activity;

import java.util.ArrayList;

/**
 * MapPickActivity's places around the map centre (see LocationSearchAdapter).
 */
final class LocationInfoAdapter extends LocationSearchAdapter {

	LocationInfoAdapter(Activity activity, ArrayList<? extends LocationItem> items) {
		// Rows and tap behaviour come wholly from LocationSearchAdapter.
		super(activity, items);
	}
}
