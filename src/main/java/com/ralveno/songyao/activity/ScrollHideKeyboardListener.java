/*
 * Hides the soft keyboard on the product list whenever the list's scroll state changes.
 */
package com.ralveno.songyao.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class ScrollHideKeyboardListener implements android.widget.AbsListView.OnScrollListener {
    final ProductListActivity activity;

    ScrollHideKeyboardListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Runs on every state change, including the return to idle, and returns early when no input
     * method is active. onScroll is left empty, so per-frame scroll callbacks do nothing.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive()) {
            return;
        }

        // Uses the focused view, or the list itself when no view holds focus.
        android.view.View focus = activity.getCurrentFocus();
        imm.hideSoftInputFromWindow((focus != null ? focus : view).getWindowToken(), 0);
    }
}
