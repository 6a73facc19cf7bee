/*
 * Overrides nothing, so confirming or cancelling runs only what CartDialogListener itself defines.
 */
package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * The settle confirmation (code 6030).
 */
final class PaymentConfirmDialogListener extends CartDialogListener {

    PaymentConfirmDialogListener(BaseActivity activity) {
        super(activity);
    }
}
