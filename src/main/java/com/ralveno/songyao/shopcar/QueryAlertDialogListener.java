/*
 * Overrides nothing; both buttons keep the behaviour inherited from CartDialogListener unchanged.
 */
package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * The cart query's alert (code 6025).
 */
final class QueryAlertDialogListener extends CartDialogListener {

    QueryAlertDialogListener(BaseActivity activity) {
        super(activity);
    }
}
