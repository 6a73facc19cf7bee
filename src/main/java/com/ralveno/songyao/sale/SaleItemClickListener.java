/*
 * Opens ProductDetailActivity for a tapped sale row by copying its ids, name, image, price,
 * description and sku into a new ListProductBean and attaching it with SaleActivity.putListBean.
 */
package com.ralveno.songyao.sale;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.sale.SaleBean;

final class SaleItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SaleActivity activity;

    SaleItemClickListener(SaleActivity saleactivity) {
        activity = saleactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        ListProductBean bean = new ListProductBean();
        // The click position indexes saleList directly; a null entry starts nothing.
        SaleBean saleBean = activity.saleList.get(i);
        if (saleBean != null) {
            // Fields map by meaning rather than name: productId to id, goodId to goodsId,
            // activityImage to imgUrl.
            bean.id = saleBean.productId;
            bean.goodsId = saleBean.goodId;
            bean.name = saleBean.goodsName;
            bean.imgUrl = saleBean.activityImage;
            bean.productPrice = saleBean.price;
            bean.productDescription = saleBean.goodDescription;
            bean.sku_id = saleBean.skuId;
            SaleActivity.putListBean(intent, bean);
            activity.startActivity(intent);
        }
    }
}
