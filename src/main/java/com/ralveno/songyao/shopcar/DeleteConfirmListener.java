package com.ralveno.songyao.shopcar;

import android.text.TextUtils;

/**
 * "确定" deletes the items marked in the multiple-shop cart's edit mode.
 */
class DeleteConfirmListener extends CartDialogListener {

    DeleteConfirmListener(YunMultipleShopCarActivity activity) {
        super(activity);
    }

    @Override
    public void onConfirm() {
        YunMultipleShopCarActivity cart = (YunMultipleShopCarActivity) activity;
        // For example, ids a, b and c go as "a,b,c". An empty list gives an empty string.
        cart.deleteCartItem(TextUtils.join(",", cart.checkedCartIds));
    }
}
