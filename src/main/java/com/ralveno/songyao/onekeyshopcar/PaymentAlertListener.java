package com.ralveno.songyao.onekeyshopcar;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * Either button of the alert closes the screen: the buy-now confirmation (code 6030) of this see-through
 * screen, and BaseActivity.showAlertMessage's dialog.
 */
public final class PaymentAlertListener implements ConfirmDialogListener {
    final BaseActivity activity;

    public PaymentAlertListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Confirming and cancelling do the same thing, so no choice in the alert leaves this
        // screen open behind it.
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
