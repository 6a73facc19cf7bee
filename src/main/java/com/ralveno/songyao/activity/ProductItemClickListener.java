/*
 * Opens a new detail screen for a related product tapped in the detail screen's list.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ProductItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ProductDetailActivity activity;

    ProductItemClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // Positions are shifted by one: list position 1 maps to relatedProducts index 0.
        ProductDetailActivity.putListBean(intent, activity.relatedProducts.get(position - 1));
        activity.startActivity(intent);
    }
}
