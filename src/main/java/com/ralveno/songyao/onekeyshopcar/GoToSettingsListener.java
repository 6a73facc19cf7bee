package com.ralveno.songyao.onekeyshopcar;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

/**
 * The address prompt: "去设置" opens the address page; "取消" leaves without adding.
 */
final class GoToSettingsListener implements ConfirmDialogListener {
    final OneKeyToShopCarActivity activity;

    GoToSettingsListener(OneKeyToShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Confirming does not finish this screen here; only cancelling does.
        activity.startAddressAdd();
    }

    @Override
    public void onCancel() {
        // Cancelling closes the screen, so nothing is added to the cart without an address.
        activity.finish();
    }
}
