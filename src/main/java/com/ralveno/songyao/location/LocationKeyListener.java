/*
 * Runs LocationActivity.searchLocation when Enter goes down in the search box and consumes that
 * event. Enter's key-up and all other keys pass through to default handling.
 */
package com.ralveno.songyao.location;

import android.view.KeyEvent;
import android.view.View;

final class LocationKeyListener implements View.OnKeyListener {
	final LocationActivity activity;

	LocationKeyListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.searchLocation();
			return true;
		}
		return false;
	}
}
