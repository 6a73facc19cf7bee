/*
 * Hides the keyboard on any touch of its view, returning false so the touch still gets the view's
 * normal handling.
 */
package com.ralveno.songyao.search;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
    final SearchView searchView;

    SearchTouchListener(SearchView searchview) {
        super();
        searchView = searchview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        searchView.hideKeyboard();
        return false;
    }
}
