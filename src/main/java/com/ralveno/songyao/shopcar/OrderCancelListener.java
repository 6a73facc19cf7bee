/*
 * Overrides nothing, so both buttons do whatever CartDialogListener does for them.
 */
package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * The multiple-shop settle confirmation (code 6030).
 */
final class OrderCancelListener extends CartDialogListener {

    OrderCancelListener(BaseActivity activity) {
        super(activity);
    }
}
