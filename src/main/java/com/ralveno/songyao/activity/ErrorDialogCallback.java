package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Listener of the photo order's error dialog: the dialog only informs, so its button just closes it.
 */
class ErrorDialogCallback implements ConfirmDialogListener {
    final PhotoOrderActivity activity;

    ErrorDialogCallback(PhotoOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * Both buttons leave the photo order screen as it is.
     */
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
