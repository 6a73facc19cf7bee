package com.ralveno.songyao.brows;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.HistoryDERequest;
import com.ralveno.songyao.response.HistoryDEResponse;
import com.soldaren.commons.data.DataServer;

/**
 * The confirmation of deleting one long-pressed history row: that product's entry is deleted,
 * and the row at position goes once the server agrees.
 */
final class DeleteItemListener implements ConfirmDialogListener {
    final BrowsHistoryActivity activity;
    final int position;

    DeleteItemListener(BrowsHistoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // Recorded before the request, so the reply's handler knows which row to drop. A second
        // confirm before the reply overwrites it.
        activity.deletePosition = position;
        HistoryDERequest request = new HistoryDERequest();
        // Position must still index productList at confirm time. A list changed since the long
        // press would target another entry.
        request.skuId = activity.productList.get(position).sku_id;
        DataServer.asyncGetData(request, HistoryDEResponse.class, activity.basicHandler);
    }

    @Override
    public void onCancel() {
    }
}
