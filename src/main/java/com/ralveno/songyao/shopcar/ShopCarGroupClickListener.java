package com.ralveno.songyao.shopcar;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group rows take the click so that a block of the cart never folds away.
 */
final class ShopCarGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final YunShopCarActivity activity;

    ShopCarGroupClickListener(YunShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true takes the click, so the list neither expands nor collapses the group.
        return true;
    }
}
