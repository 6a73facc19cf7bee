/*
 * Callback given to the count dialog that recomputes the cart total through the edit listener's
 * adapter after a count changes.
 */
package com.ralveno.songyao.activity;

final class ShopCarCountDialogCallback implements OnCartUpdatedListener {

    final ShopCarCountEditListener dialogListener;

    ShopCarCountDialogCallback(ShopCarCountEditListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAddedToCart() {
        dialogListener.adapter.activity.refreshTotalPrice();
    }

}
