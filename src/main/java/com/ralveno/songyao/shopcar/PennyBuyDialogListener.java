package com.ralveno.songyao.shopcar;

import android.content.Intent;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.payment.SettlementActivity;

/**
 * The order holds only penny items: the left button settles anyway, with the submit reply as the
 * payment data; the right one goes back to shopping.
 */
class PennyBuyDialogListener extends CartDialogListener {
    /**
     * The submit reply, passed on unchanged to the settlement screen.
     */
    final String paymentData;

    PennyBuyDialogListener(BaseActivity activity, String paymentData) {
        super(activity);
        this.paymentData = paymentData;
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(activity, SettlementActivity.class);
        intent.putExtra("paymentData", paymentData);
        intent.putExtra("payment_from", SettlementActivity.PAYMENT_FROM_CART);
        // The activity must be one of the two carts, because the second branch casts without a
        // check.
        intent.putExtra("cartItems", activity instanceof YunShopCarActivity ? ((YunShopCarActivity) activity).buildSelectedIds()
                : ((YunMultipleShopCarActivity) activity).buildSelectedIds());
        // 300 is the request code of the settlement result.
        activity.startActivityForResult(intent, 300);
    }

    @Override
    public void onConfirm() {
        // Both carts take selectProduct(null) to go back to shopping.
        if (activity instanceof YunShopCarActivity) {
            ((YunShopCarActivity) activity).selectProduct(null);
        } else {
            ((YunMultipleShopCarActivity) activity).selectProduct(null);
        }
    }
}
