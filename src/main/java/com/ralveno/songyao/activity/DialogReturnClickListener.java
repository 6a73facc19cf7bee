/*
 * Return button handler of the count dialog that writes the edited count back to the cart bean and
 * its stored record, refreshes through the callback, then closes the dialog.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;

final class DialogReturnClickListener implements View.OnClickListener {

    final BaseActivity activity;

    final ListProductBean bean;

    final ListProductBean originalBean;

    final OnCartUpdatedListener callback;

    final Dialog dialog;

    DialogReturnClickListener(BaseActivity activity, ListProductBean bean, ListProductBean originalBean,
            OnCartUpdatedListener callback, Dialog dialog) {
        this.activity = activity;
        this.bean = bean;
        this.originalBean = originalBean;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The edited count starts from the cart count, which can already exceed stock; such a
        // count keeps the dialog open with the maximum-quantity toast.
        if (bean.buyCount > bean.maxCount) {
            Toast.makeText(activity, "您已达到最大购买量", Toast.LENGTH_SHORT).show();
        } else {
            // Only a changed count updates the cart bean, the store and the callback; an unchanged
            // count just closes the dialog, e.g. 2 edited to 3 and back to 2 writes nothing.
            if (bean.buyCount != originalBean.buyCount) {
                originalBean.buyCount = bean.buyCount;
                ShopCarDao.getInstance().updateBuyCount(originalBean, bean.buyCount);
                callback.onAddedToCart();
            }
            dialog.dismiss();
        }
    }

}
