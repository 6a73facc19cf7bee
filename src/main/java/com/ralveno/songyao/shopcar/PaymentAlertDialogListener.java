/*
 * Overrides nothing; both buttons keep the behaviour inherited from CartDialogListener unchanged.
 */
package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * The settle alert (code 6025).
 */
final class PaymentAlertDialogListener extends CartDialogListener {

    PaymentAlertDialogListener(BaseActivity activity) {
        super(activity);
    }
}
