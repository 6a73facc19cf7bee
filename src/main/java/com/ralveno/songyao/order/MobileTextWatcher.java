package com.ralveno.songyao.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of the phone field shows only while the field holds text.
 */
final class MobileTextWatcher implements TextWatcher {
	final ComplaintActivity activity;

	MobileTextWatcher(ComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.contactModifyView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
