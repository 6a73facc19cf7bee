/*
 * Click handler for an add-to-cart dialog: it checks the bean's chosen quantity against the
 * remaining stock from ShopCarDao, adds the product to the cart, notifies the
 * OnCartUpdatedListener and closes the dialog.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;

class AddToCartListener implements View.OnClickListener {
    final BaseActivity activity;
    final ListProductBean bean;
    final OnCartUpdatedListener updateListener;
    final Dialog dialog;

    AddToCartListener(BaseActivity activity,
                      ListProductBean bean,
                      OnCartUpdatedListener updateListener,
                      Dialog dialog) {
        this.activity = activity;
        this.bean = bean;
        this.updateListener = updateListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            int residueNum = ShopCarDao.getInstance().getRemainingStock(bean);

            // Equal is allowed: with 5 in stock a count of 5 is added, but a count of 6 is skipped
            // without any message.
            if (this.bean.buyCount <= residueNum) {
                if (ShopCarDao.getInstance().addProduct(this.bean, this.bean.buyCount)) {
                    Toast.makeText(this.activity, "成功加入购物车", Toast.LENGTH_SHORT).show();
                }
                // Called whenever the stock check passes, even when addProduct returned false and
                // no success toast was shown.
                this.updateListener.onAddedToCart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Sits after the try/catch, so the dialog closes after a success, a skipped add or a
        // caught exception.
        this.dialog.dismiss();
    }
}
