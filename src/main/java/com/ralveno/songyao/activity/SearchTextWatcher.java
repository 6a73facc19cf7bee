/*
 * Text watcher for the search box that toggles the clear-input button and forwards every text
 * change to the activity.
 */
package com.ralveno.songyao.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final BaseActivity activity;

    SearchTextWatcher(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the box holds text, and removed from layout with
        // GONE once the text is empty.
        if (s.length() > 0) {
            activity.searchInputDelete.setVisibility(View.VISIBLE);
        } else {
            activity.searchInputDelete.setVisibility(View.GONE);
        }
        // Called on every change, including when the text becomes empty.
        activity.onSearchTextChanged(s.toString());
    }

}
