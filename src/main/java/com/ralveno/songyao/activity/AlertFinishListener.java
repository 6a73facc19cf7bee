package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * The button of showAlertMessage's dialog closes the screen.
 */
final class AlertFinishListener implements ConfirmDialogListener {
    final BaseActivity activity;

    AlertFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
