/*
 * Bound to the single-shop cart, which owns the marked ids read on confirm.
 */
package com.ralveno.songyao.shopcar;

import android.text.TextUtils;

/**
 * "确定" deletes the items marked in edit mode.
 */
class DeleteItemDialogListener extends CartDialogListener {

    DeleteItemDialogListener(YunShopCarActivity activity) {
        super(activity);
    }

    @Override
    public void onConfirm() {
        YunShopCarActivity cart = (YunShopCarActivity) activity;
        // Ids a and b become "a,b": one delete call for both.
        cart.deleteCartItem(TextUtils.join(",", cart.checkedDeleteIds));
    }
}
