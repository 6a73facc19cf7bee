/*
 * Confirm-dialog callback whose confirm and cancel handlers are both empty; the stored activity is
 * never read.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

class NoOpCallback implements ConfirmDialogListener {
    final PhotoOrderActivity activity;

    NoOpCallback(PhotoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
