/*
 * Text watcher that trims the explain field of PhotoOrderActivity whenever getDisplayLength of its
 * content exceeds 200; only afterTextChanged does any work.
 */
package com.ralveno.songyao.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ByteLimitTextWatcher implements TextWatcher {
    final PhotoOrderActivity activity;
    private int selectionStart;
    private int selectionEnd;

    ByteLimitTextWatcher(PhotoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cursor positions are captured before trimming, so deletion starts at the cursor
        // where the new text was entered.
        this.selectionStart = this.activity.explainEdit.getSelectionStart();
        this.selectionEnd = this.activity.explainEdit.getSelectionEnd();
        // The activity's watcher is detached while s is edited, because each delete would
        // otherwise fire afterTextChanged again; it is attached again at the end.
        this.activity.explainEdit.removeTextChangedListener(this.activity.explainWatcher);
        // drop characters before the cursor until the text fits the limit of 200
        while (PhotoOrderActivity.getDisplayLength(s.toString()) > 200L) {
            // Each pass cuts from one before the cursor to the selection end: with the cursor at 5
            // and no selection, the character at index 4 is removed and both positions drop to 4.
            s.delete(this.selectionStart - 1, this.selectionEnd);
            this.selectionStart += -1;
            this.selectionEnd += -1;
        }
        this.activity.explainEdit.setSelection(this.selectionStart);
        this.activity.explainEdit.addTextChangedListener(this.activity.explainWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
