package com.ralveno.songyao.location;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box searches (MapLocationActivity); only the down event, so one press searches once.
 */
final class KeywordKeyListener implements View.OnKeyListener {
	final MapLocationActivity activity;

	KeywordKeyListener(MapLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			activity.search();
			return true;
		}
		return false;
	}
}
