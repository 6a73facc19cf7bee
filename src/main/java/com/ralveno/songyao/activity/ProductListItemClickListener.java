/*
 * Opens the detail screen for the tapped row of the product list, passing that row's bean through
 * putListBean. List positions map one to one onto productList indices.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ProductListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ProductListActivity activity;

    ProductListItemClickListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        ProductListActivity.putListBean(intent, activity.productList.get(position));
        activity.startActivity(intent);
    }
}
