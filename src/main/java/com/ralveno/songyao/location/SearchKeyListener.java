package com.ralveno.songyao.location;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box searches (MapPickActivityOld); only the down event, so one press searches once.
 */
final class SearchKeyListener implements View.OnKeyListener {
	final MapPickActivityOld activity;

	SearchKeyListener(MapPickActivityOld activity) {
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
