/*
 * Pull-to-refresh handler for the cart list that answers each pull by asking the activity to check
 * stock again.
 */
package com.ralveno.songyao.activity;

import android.widget.ExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ShopCarRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {

    final ShopCarActivity activity;

    ShopCarRefreshListener(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        activity.checkStock();
    }

}
