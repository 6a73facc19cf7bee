/*
 * Keeps the edit text within the activity's maxLength and shows in wordCountView how many
 * characters are left.
 */
package com.ralveno.songyao.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 characters are left, and cuts off what goes past them.
 */
final class WordCountWatcher implements TextWatcher {
	final EditPageActivity activity;

	WordCountWatcher(EditPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() > activity.maxLength) {
			// Deleting changes the editable, so afterTextChanged runs again with the trimmed text
			// and then sets the count; for example, 145 characters with a limit of 140 are cut to
			// 140, showing 0.
			editable.delete(activity.maxLength, editable.length());
		} else {
			activity.wordCountView.setText("" + (activity.maxLength - editable.length()));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}
}
