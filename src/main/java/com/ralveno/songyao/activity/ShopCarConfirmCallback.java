/*
 * Confirm dialog callback that reloads the shop information when the user confirms and does
 * nothing on cancel.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ShopCarConfirmCallback implements ConfirmDialogListener {

    final ShopCarActivity activity;

    ShopCarConfirmCallback(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.loadShopInfo();
    }

    @Override
    public void onCancel() {
    }

}
