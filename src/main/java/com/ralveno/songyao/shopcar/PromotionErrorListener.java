package com.ralveno.songyao.shopcar;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * The multiple-shop cart query's alert (code 6025).
 */
final class PromotionErrorListener extends CartDialogListener {

    /**
     * Both buttons keep the empty handlers of CartDialogListener.
     */
    PromotionErrorListener(BaseActivity activity) {
        super(activity);
    }
}
