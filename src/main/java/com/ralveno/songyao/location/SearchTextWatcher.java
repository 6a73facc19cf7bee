package com.ralveno.songyao.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * In map-pick mode the clear button of MapPickActivityOld's search box shows while it holds text.
 */
final class SearchTextWatcher implements TextWatcher {
	final MapPickActivityOld activity;

	SearchTextWatcher(MapPickActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.mode == MapPickActivityOld.MODE_MAP_PICK) {
			activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
