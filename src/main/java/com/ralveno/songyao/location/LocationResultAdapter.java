/*
 * Reuses LocationSearchAdapter's rows and tap-to-pick behaviour, unchanged, for the search results
 * list.
 */
package com.ralveno.songyao.location;

import android.app.Activity;

import java.util.ArrayList;

/**
 * MapLocationActivity's search results (see LocationSearchAdapter).
 */
final class LocationResultAdapter extends LocationSearchAdapter {

	LocationResultAdapter(Activity activity, ArrayList<? extends LocationItem> items) {
		super(activity, items);
	}
}
