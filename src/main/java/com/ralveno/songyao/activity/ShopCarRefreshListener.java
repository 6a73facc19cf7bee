package com.ralveno.songyao.activity;

import android.widget.ExpandableListView;

/**
 * Pull-to-refresh callback for the cart list; a pull checks stock again.
 */
final class ShopCarRefreshListener implements com.handmark.pulltorefresh.library.p<ExpandableListView> {

    final ShopCarActivity activity;

    ShopCarRefreshListener(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.checkStock();
    }

}
