/*
 * Overrides nothing; both buttons keep the behaviour inherited from CartDialogListener unchanged.
 */
package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * The multiple-shop settle alert (code 6025).
 */
final class PaymentErrorListener extends CartDialogListener {

    PaymentErrorListener(BaseActivity activity) {
        super(activity);
    }
}
