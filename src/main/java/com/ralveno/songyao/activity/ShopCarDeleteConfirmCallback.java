/*
 * Completes a confirmed delete: removes the product from the cart store, then from its in-memory
 * shop group, and refreshes the screen.
 */
package com.ralveno.songyao.activity;

import android.widget.Toast;

import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ShopCarDeleteConfirmCallback implements ConfirmDialogListener {

    final ShopCarDeleteClickListener clickListener;

    ShopCarDeleteConfirmCallback(ShopCarDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        // Cleared before deleting; the adapter sets it back to true when it binds a row whose
        // buyCount exceeds maxCount.
        clickListener.adapter.activity.hasUnavailable = false;
        if (ShopCarDao.getInstance().deleteProduct(clickListener.bean.id, clickListener.bean.sku_id)) {
            Toast.makeText(clickListener.adapter.activity, "删除成功", Toast.LENGTH_SHORT).show();
            clickListener.adapter.activity.shopOrders.get(clickListener.groupPosition).productList.remove(clickListener.bean);
            // A shop left with no products is removed from shopOrders and the whole cart reloaded;
            // otherwise only the total is refreshed.
            if (clickListener.adapter.activity.shopOrders.get(clickListener.groupPosition).productList.size() == 0) {
                clickListener.adapter.activity.shopOrders.remove(clickListener.groupPosition);
                clickListener.adapter.activity.reloadCart();
            } else {
                clickListener.adapter.activity.refreshTotalPrice();
            }
        } else {
            // On a failed store delete shopOrders is left untouched, so the list still matches the
            // store.
            Toast.makeText(clickListener.adapter.activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }

}
