/*
 * Long-press handler on a cart product row that shows a delete confirmation, handing its bean and
 * group position to ShopCarLongDeleteCallback.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;

final class ShopCarLongDeleteListener implements View.OnLongClickListener {

    final ShopCarExpandableAdapter adapter;

    final ListProductBean bean;

    final int groupPosition;

    ShopCarLongDeleteListener(ShopCarExpandableAdapter adapter, ListProductBean bean, int groupPosition) {
        this.adapter = adapter;
        this.bean = bean;
        this.groupPosition = groupPosition;
    }

    @Override
    public boolean onLongClick(View v) {
        new ConfirmDialogBuilder(adapter.activity)
                .setTitle(adapter.activity.getString(R.string.prompt))
                .setMessage("确定删除该商品吗？")
                .setPositiveText(adapter.activity.getString(R.string.ok))
                .setNegativeText(adapter.activity.getString(R.string.cancel))
                .setListener(new ShopCarLongDeleteCallback(this)).show();
        // Returning true consumes the long press, so the row's ordinary click, which opens the
        // detail screen, does not also fire.
        return true;
    }

}
