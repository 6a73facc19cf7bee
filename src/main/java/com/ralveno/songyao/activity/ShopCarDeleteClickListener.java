/*
 * Delete button handler for a cart product row that asks for confirmation first; the deletion
 * itself runs in ShopCarDeleteConfirmCallback, which reads this listener's adapter, bean and group
 * position.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;

final class ShopCarDeleteClickListener implements View.OnClickListener {

    final ShopCarExpandableAdapter adapter;

    final ListProductBean bean;

    final int groupPosition;

    ShopCarDeleteClickListener(ShopCarExpandableAdapter adapter, ListProductBean bean, int groupPosition) {
        this.adapter = adapter;
        this.bean = bean;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        // The dialog asks whether to delete this product, with OK and Cancel buttons; only OK
        // leads to removal.
        new ConfirmDialogBuilder(adapter.activity)
                .setTitle(adapter.activity.getString(R.string.prompt))
                .setMessage("确定删除该商品吗？")
                .setPositiveText(adapter.activity.getString(R.string.ok))
                .setNegativeText(adapter.activity.getString(R.string.cancel))
                .setListener(new ShopCarDeleteConfirmCallback(this)).show();
    }

}
