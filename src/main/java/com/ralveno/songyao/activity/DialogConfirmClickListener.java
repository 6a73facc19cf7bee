/*
 * Confirm button handler that asks its dialog to close before notifying the callback that an item
 * was added to the cart.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {

    final BaseActivity activity;

    final Dialog dialog;

    final OnCartUpdatedListener callback;

    DialogConfirmClickListener(BaseActivity activity, Dialog dialog, OnCartUpdatedListener callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onAddedToCart();
    }

}
