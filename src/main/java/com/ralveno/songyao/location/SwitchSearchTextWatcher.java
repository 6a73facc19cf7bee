package com.ralveno.songyao.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of MapSwitchActivity's search box shows while it holds text; emptying it hides the results.
 */
final class SwitchSearchTextWatcher implements TextWatcher {
	final MapSwitchActivity activity;

	SwitchSearchTextWatcher(MapSwitchActivity activity) {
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
		activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		if (s.length() == 0) {
			activity.searchListView.setVisibility(View.GONE);
		}
	}
}
