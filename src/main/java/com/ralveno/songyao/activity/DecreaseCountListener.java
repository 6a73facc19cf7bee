/*
 * Minus-button handler that lowers the bean's buyCount by one, never below 1, and shows the new
 * count in countView; it does not change the cart.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.bean.product.ListProductBean;

class DecreaseCountListener implements View.OnClickListener {
    final BaseActivity activity;
    final ListProductBean bean;
    final TextView countView;

    DecreaseCountListener(BaseActivity activity,
                          ListProductBean bean, TextView countView) {
        this.activity = activity;
        this.bean = bean;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        this.bean.buyCount -= 1;
        // Clamped to 1: pressing at 1 gives 0, which is reset to 1.
        if (this.bean.buyCount <= 0)
            this.bean.buyCount = 1;
        this.countView.setText("" + this.bean.buyCount);
    }
}
