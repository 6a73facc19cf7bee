/*
 * Turns the Enter key in the search input into a search. On key-down it hides the keyboard. It
 * then either shows a toast for blank input or passes the input to the search listener and closes
 * the suggestion popup.
 */
package com.ralveno.songyao.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ralveno.songyao.R;

final class SearchKeyListener implements View.OnKeyListener {
    final SearchView searchView;

    SearchKeyListener(SearchView searchview) {
        super();
        searchView = searchview;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is consumed only when a listener is set; the check trims the text, but the
        // listener receives it untrimmed.
        if (searchView.listener != null && keyCode == KeyEvent.KEYCODE_ENTER
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            searchView.hideKeyboard();
            if (TextUtils.isEmpty(searchView.searchInput.getText().toString().trim())) {
                Toast.makeText(searchView.context, R.string.search_alert, Toast.LENGTH_SHORT).show();
            } else {
                searchView.listener.onSearch(searchView.searchInput.getText().toString());
                searchView.dismissRemindPopup();
            }
            return true;
        }

        return false;
    }

}
