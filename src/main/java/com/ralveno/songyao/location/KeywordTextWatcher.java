package com.ralveno.songyao.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of MapLocationActivity's keyword box shows while it holds text.
 */
final class KeywordTextWatcher implements TextWatcher {
	final MapLocationActivity activity;

	KeywordTextWatcher(MapLocationActivity activity) {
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
	}
}
