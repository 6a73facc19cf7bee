package com.ralveno.songyao.search;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ClearHistoryListener implements ConfirmDialogListener {
    final SearchActivity activity;

    ClearHistoryListener(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        SearchHistory.clearHistory();
        // Message 1 makes the now-empty history section hide itself.
        activity.handler.sendEmptyMessage(1);
    }
}
