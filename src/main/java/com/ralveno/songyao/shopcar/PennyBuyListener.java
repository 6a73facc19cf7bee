/*
 * Overrides nothing, so it behaves as PennyBuyDialogListener, bound to the multiple-shop cart.
 */
package com.ralveno.songyao.shopcar;

/**
 * The multiple-shop cart's penny-items dialog.
 */
final class PennyBuyListener extends PennyBuyDialogListener {

    PennyBuyListener(YunMultipleShopCarActivity activity, String paymentData) {
        super(activity, paymentData);
    }
}
