package com.ralveno.songyao.location;

/**
 * The clear button of MapLocationActivity's keyword box shows while it holds text.
 */
final class KeywordTextWatcher extends LocationSearchWatcher {

	KeywordTextWatcher(MapLocationActivity activity) {
		// Reads clearButton at construction, so it must be set first; no list is passed.
		super(activity.clearButton, null);
	}
}
