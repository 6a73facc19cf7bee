/*
 * Child click handler that opens the product detail screen for the tapped cart product, found by
 * group and child position in shopOrders.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

final class ShopCarChildClickListener implements ExpandableListView.OnChildClickListener {

    final ShopCarActivity activity;

    ShopCarChildClickListener(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        ShopCarActivity.putListBean(intent, activity.shopOrders.get(groupPosition).productList.get(childPosition));
        activity.startActivity(intent);
        // Returning false reports the click as not consumed, leaving the list's default child
        // click handling in place.
        return false;
    }

}
