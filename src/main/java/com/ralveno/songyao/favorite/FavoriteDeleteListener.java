/*
 * Handles the confirm dialog for removing one favorite. On confirm, it stores the row position on
 * FavoriteActivity and sends an asynchronous delete request for that row's product id, with the
 * reply going to the activity's basicHandler. Cancel does nothing.
 */
package com.ralveno.songyao.favorite;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.DelFavoriteRequest;
import com.ralveno.songyao.response.AddOrDelFavoriteResponse;
import com.soldaren.commons.data.DataServer;

final class FavoriteDeleteListener implements ConfirmDialogListener {
    final int position;
    final FavoriteActivity activity;

    FavoriteDeleteListener(FavoriteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        activity.deletePosition = position;
        // The product id is read when the dialog is confirmed, so the row at position must still
        // hold the same product at that moment.
        DelFavoriteRequest deletRequest = new DelFavoriteRequest(activity.adapter.getProduct(position).id);
        DataServer.asyncGetData(deletRequest, AddOrDelFavoriteResponse.class, activity.basicHandler);
    }

    @Override
    public final void onCancel() {

    }
}
