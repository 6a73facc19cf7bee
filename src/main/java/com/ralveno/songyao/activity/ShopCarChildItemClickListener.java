/*
 * Row click handler the adapter sets on each product row; it keeps the row's group and child
 * positions from binding time.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;

final class ShopCarChildItemClickListener implements View.OnClickListener {

    final ShopCarExpandableAdapter adapter;

    final int groupPosition;

    final int childPosition;

    ShopCarChildItemClickListener(ShopCarExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ProductDetailActivity.class);
        // The bean is looked up in shopOrders at click time with the stored positions, then packed
        // into the intent for the detail screen.
        ShopCarActivity.putListBean(intent, adapter.activity.shopOrders.get(groupPosition).productList.get(childPosition));
        adapter.activity.startActivity(intent);
    }

}
