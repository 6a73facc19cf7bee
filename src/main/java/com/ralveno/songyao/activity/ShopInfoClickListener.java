/*
 * Opens ShopInfoActivity for the shop captured at construction, passing its shopId through
 * ProductDetailActivity.putShopId, so each shop view leads to its own shop.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.bean.shop.ShopBean;

final class ShopInfoClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final ShopBean shop;

    ShopInfoClickListener(ProductDetailActivity activity, ShopBean shop) {
        this.activity = activity;
        this.shop = shop;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ShopInfoActivity.class);
        ProductDetailActivity.putShopId(intent, shop.shopId);
        activity.startActivity(intent);
    }
}
