package com.ralveno.songyao.location;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box searches (MapSwitchActivity); only the down event, so one press searches once.
 */
final class SwitchSearchKeyListener implements View.OnKeyListener {
	final MapSwitchActivity activity;

	SwitchSearchKeyListener(MapSwitchActivity activity) {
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
