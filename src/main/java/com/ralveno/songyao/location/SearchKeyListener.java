package com.ralveno.songyao.location;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search box searches (MapPickActivityOld); only the down event, so one press searches
 * once. The other map screens' key listeners are this with their own search.
 */
class SearchKeyListener implements View.OnKeyListener {
	final Runnable search;

	SearchKeyListener(MapPickActivityOld activity) {
		this(activity::search);
	}

	/**
	 * Other screens pass their own search here.
	 */
	SearchKeyListener(Runnable search) {
		this.search = search;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
		// Any other key or event returns false, so the box still handles it.
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			search.run();
			return true;
		}
		return false;
	}
}
