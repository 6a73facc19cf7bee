package com.ralveno.songyao.location;

/**
 * In map-pick mode the clear button of MapPickActivityOld's search box shows while it holds text.
 */
final class SearchTextWatcher extends LocationSearchWatcher {
	final MapPickActivityOld picker;

	SearchTextWatcher(MapPickActivityOld activity) {
		super(activity.clearButton, null);
		this.picker = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Outside map-pick mode, typing doesn't update the clear button.
		if (picker.mode == MapPickActivityOld.MODE_MAP_PICK) {
			super.onTextChanged(s, start, before, count);
		}
	}
}
