package com.ralveno.songyao.location;

/**
 * Enter in the search box searches (MapSwitchActivity), as SearchKeyListener does.
 */
final class SwitchSearchKeyListener extends SearchKeyListener {

	SwitchSearchKeyListener(MapSwitchActivity activity) {
		// Enter runs MapSwitchActivity's search; the key handling is the base class's.
		super(activity::search);
	}
}
