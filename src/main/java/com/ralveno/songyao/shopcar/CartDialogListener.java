package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * A dialog of the server carts whose buttons only close it; the other dialogs override a button.
 * In one-button dialogs the button is the left (cancel) one.
 */
class CartDialogListener implements ConfirmDialogListener {
    /**
     * Subclasses cast this to the cart screen they were built for.
     */
    final BaseActivity activity;

    CartDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
