package com.ralveno.songyao.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps emoji out of the complaint text: a change that brings one in is undone, putting back the
 * text as it was before it.
 */
final class ContentTextWatcher implements TextWatcher {
	final ComplaintActivity activity;

	ContentTextWatcher(ComplaintActivity activity) {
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
		if (activity.inputReset) {
			// the change is the text being put back
			activity.inputReset = false;
		} else if (activity.emojiPattern.matcher(s).find()) {
			// Set before setText, because setText runs afterTextChanged again at once, and the
			// flag makes that run skip the check.
			activity.inputReset = true;
			activity.contentEdit.setText(activity.lastInput);
			activity.contentEdit.setSelection(activity.contentEdit.getText().length());
			activity.showToast("不支持输入表情");
		} else {
			// Only text that passed the check is kept, so lastInput never holds an emoji.
			activity.lastInput = s.toString();
		}
	}
}
