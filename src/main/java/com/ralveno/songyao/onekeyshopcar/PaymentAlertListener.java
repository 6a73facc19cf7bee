package com.ralveno.songyao.onekeyshopcar;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * The buy-now confirmation (code 6030): either button closes this see-through screen.
 */
final class PaymentAlertListener implements ConfirmDialogListener {
    final OneKeyToShopCarActivity activity;

    PaymentAlertListener(OneKeyToShopCarActivity activity) {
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
