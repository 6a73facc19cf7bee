/*
 * Confirming sends a HistoryClearRequest asynchronously, and its reply goes to the activity's
 * basicHandler. Cancelling does nothing.
 */
package com.ralveno.songyao.brows;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.HistoryClearRequest;
import com.ralveno.songyao.response.HistoryClearResponse;
import com.soldaren.commons.data.DataServer;

/**
 * The confirmation of "清空": the whole browse history is deleted.
 */
final class ClearHistoryListener implements ConfirmDialogListener {
    final BrowsHistoryActivity activity;

    ClearHistoryListener(BrowsHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Nothing changes on screen here; the list reacts only when basicHandler gets the
        // response.
        DataServer.asyncGetData(new HistoryClearRequest(), HistoryClearResponse.class, activity.basicHandler);
    }

    @Override
    public void onCancel() {
    }
}
