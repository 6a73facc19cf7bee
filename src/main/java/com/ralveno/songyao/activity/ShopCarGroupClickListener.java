/*
 * Group click handler that returns true, consuming every shop header click so tapping a header
 * does not expand or collapse it.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class ShopCarGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ShopCarActivity activity;

    ShopCarGroupClickListener(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
