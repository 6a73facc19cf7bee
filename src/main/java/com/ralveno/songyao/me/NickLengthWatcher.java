/*
 * Text watcher that keeps the nickname within a weighted length of 12, where each Chinese
 * character counts 2. It trims text at the caret as the user types.
 */
package com.ralveno.songyao.me;

import android.text.Editable;
import android.text.TextWatcher;

final class NickLengthWatcher implements TextWatcher {
	final UpdateNickActivity activity;
	NickLengthWatcher(UpdateNickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.selectionStart = activity.nickInput.getSelectionStart();  
		activity.selectionEnd = activity.nickInput.getSelectionEnd();  
		// The watcher is detached while it edits, because each delete would otherwise call
		// afterTextChanged again from inside itself.
		activity.nickInput.removeTextChangedListener(activity.nickWatcher);  
        while (UpdateNickActivity.getNickLength(editable.toString())>12) {  
            // Each pass removes the character just before the caret and moves the saved selection
            // back by one. Example: typing a fifth Chinese character after "abcd中中中" raises the
            // length to 14, so one pass removes it and brings the length back to 12.
            editable.delete(activity.selectionStart - 1, activity.selectionEnd);  
            activity.selectionStart--;  
            activity.selectionEnd--;  
        }  
        activity.nickInput.setSelection(activity.selectionStart);  
        activity.nickInput.addTextChangedListener(activity.nickWatcher);
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		
	}
}
