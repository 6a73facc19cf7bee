/*
 * Each instance is bound to one cart activity and one promotion when it is built; a click creates
 * an Intent for WebViewActivity with the promotion's description as title and its coudan URL, then
 * starts it.
 */
package com.ralveno.songyao.shopcar;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.PromotionsBean;
import com.ralveno.songyao.webview.WebViewActivity;

/**
 * "去凑单" of a whole-order promotion opens its page of products that count towards it.
 */
final class CouDanClickListener implements View.OnClickListener {
    final YunShopCarActivity activity;
    final PromotionsBean promotion;

    CouDanClickListener(YunShopCarActivity activity, PromotionsBean promotion) {
        this.activity = activity;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        // Started from the cart activity, so the page opens above the cart and Back returns to it.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", promotion.promotionsDesc);
        BaseActivity.putUrl(intent, promotion.coudanUrl);
        activity.startActivity(intent);
    }
}
