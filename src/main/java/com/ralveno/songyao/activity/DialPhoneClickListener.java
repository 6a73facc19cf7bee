/*
 * Opens the call dialog with the phone numbers of the ShopBean captured at construction, so each
 * shop view offers its own shop's numbers.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.bean.shop.ShopBean;

final class DialPhoneClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final ShopBean shop;

    DialPhoneClickListener(ProductDetailActivity activity, ShopBean shop) {
        this.activity = activity;
        this.shop = shop;
    }

    @Override
    public final void onClick(View v) {
        activity.showCallShopDialog(shop.telList, "");
    }
}
