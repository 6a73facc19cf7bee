/*
 * Reacts to each edit of the search input. Non-blank text shows the clear button and requests
 * suggestions for the trimmed text, while blank text hides the button and closes the suggestion
 * popup.
 */
package com.ralveno.songyao.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索关键字监听器
 * 
 * 
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchView searchView;

    SearchTextWatcher(SearchView searchview) {
        super();
        searchView = searchview;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        // Example: "  a " requests suggestions for "a"; "   " counts as blank.
        if (charsequence.toString().trim().length() > 0) {

            searchView.clearButton.setVisibility(View.VISIBLE);
            SearchView.requestRemindWords(searchView, charsequence.toString().trim());

        } else {
            searchView.clearButton.setVisibility(View.GONE);
            searchView.dismissRemindPopup();
        }
    }

}
