/*
 * After an add-to-cart, sends a PaymentRequest for the current product alone, built from its
 * goodsId and buyCount. The result is handled by basicHandler.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.request.PaymentRequest;
import com.ralveno.songyao.response.PaymentResponse;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

final class PaymentSubmitter implements OnCartUpdatedListener {
    final ProductDetailActivity activity;

    PaymentSubmitter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddedToCart() {
        // Any earlier shopCarList on the activity is replaced, so the request holds only this one
        // item.
        activity.shopCarList = new ArrayList<PaymentRequest.ShopCarListBean>();
        PaymentRequest.ShopCarListBean shopCarListBean =
            new PaymentRequest.ShopCarListBean(activity.product.goodsId, activity.product.buyCount);
        activity.shopCarList.add(shopCarListBean);

        if (activity.shopCarList.size() != 0) {
            DataServer.asyncGetData(new PaymentRequest(activity.shopCarList), PaymentResponse.class, activity.basicHandler);
        }
    }
}
