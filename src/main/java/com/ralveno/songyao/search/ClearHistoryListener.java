/*
 * Handles the clear-history confirm dialog for SearchActivity or SearchH5Activity, taking that
 * page's handler at construction.
 */
package com.ralveno.songyao.search;

import android.os.Handler;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ClearHistoryListener implements ConfirmDialogListener {
    final Handler handler;

    ClearHistoryListener(SearchActivity searchactivity) {
        handler = searchactivity.handler;
    }

    ClearHistoryListener(SearchH5Activity searchH5Activity) {
        handler = searchH5Activity.handler;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        SearchHistory.clearHistory();
        // Message 1 makes SearchHandler redraw the history, which is now empty, so the history
        // section hides.
        handler.sendEmptyMessage(1);
    }
}
