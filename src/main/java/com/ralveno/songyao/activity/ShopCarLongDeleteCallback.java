/*
 * Completes a delete confirmed after a long press, with the same steps as the delete button's
 * callback: store delete, in-memory removal, then refresh.
 */
package com.ralveno.songyao.activity;

import android.widget.Toast;

import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.dialog.ConfirmDialogListener;

final class ShopCarLongDeleteCallback implements ConfirmDialogListener {

    final ShopCarLongDeleteListener longClickListener;

    ShopCarLongDeleteCallback(ShopCarLongDeleteListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onConfirm() {
        // Reset before deleting; rebinding rows sets it to true again for any remaining product
        // whose count exceeds stock.
        longClickListener.adapter.activity.hasUnavailable = false;
        if (ShopCarDao.getInstance().deleteProduct(longClickListener.bean.id, longClickListener.bean.sku_id)) {
            Toast.makeText(longClickListener.adapter.activity, "删除成功", Toast.LENGTH_SHORT).show();
            longClickListener.adapter.activity.shopOrders.get(longClickListener.groupPosition).productList.remove(longClickListener.bean);
            // Removing the last product of a shop also removes that shop group and reloads the
            // cart; otherwise only the total is recomputed.
            if (longClickListener.adapter.activity.shopOrders.get(longClickListener.groupPosition).productList.size() == 0) {
                longClickListener.adapter.activity.shopOrders.remove(longClickListener.groupPosition);
                longClickListener.adapter.activity.reloadCart();
            } else {
                longClickListener.adapter.activity.refreshTotalPrice();
            }
        } else {
            // On a failed store delete, shopOrders is not changed.
            Toast.makeText(longClickListener.adapter.activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }

}
