package com.ralveno.songyao.location;

/**
 * Enter in the search box searches (MapLocationActivity), as SearchKeyListener does.
 */
final class KeywordKeyListener extends SearchKeyListener {

	KeywordKeyListener(MapLocationActivity activity) {
		// Enter runs MapLocationActivity's search; the key handling is the base class's.
		super(activity::search);
	}
}
