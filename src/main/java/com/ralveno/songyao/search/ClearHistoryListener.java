package com.ralveno.songyao.search;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ClearHistoryListener implements ConfirmDialogListener {
    final SearchActivity activity;

    final SearchH5Activity h5;

    ClearHistoryListener(SearchActivity searchactivity) {
        activity = searchactivity;
        h5 = null;
    }

    ClearHistoryListener(SearchH5Activity searchH5Activity) {
        activity = null;
        h5 = searchH5Activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        SearchHistory.clearHistory();
        // Message 1 makes the now-empty history section hide itself.
        (activity != null ? activity.handler : h5.handler).sendEmptyMessage(1);
    }
}
