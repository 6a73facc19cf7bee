package com.ralveno.songyao.location;

/**
 * The clear button of MapSwitchActivity's search box shows while it holds text; emptying it hides the results.
 */
final class SwitchSearchTextWatcher extends LocationSearchWatcher {

	SwitchSearchTextWatcher(MapSwitchActivity activity) {
		// Reads clearButton and searchListView at construction, so both must be set first.
		super(activity.clearButton, activity.searchListView);
	}
}
