/*
 * Shows or hides the clear icon in RealNameActivity's layout after every edit of the name field.
 */
package com.ralveno.songyao.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralveno.songyao.R;

/**
 * Shows the clear button only while the name field holds text.
 */
final class NameTextWatcher implements TextWatcher {
	final RealNameActivity activity;

	NameTextWatcher(RealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// INVISIBLE, unlike GONE, keeps the icon's space, so the field does not shift when the
		// icon shows.
		activity.contentView.findViewById(R.id.edit_clear).setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Only the text after the edit matters, so both of the other callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
