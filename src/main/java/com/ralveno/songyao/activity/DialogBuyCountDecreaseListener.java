/*
 * Minus-button handler for the count dialog that lowers the edited bean's buyCount by one and
 * shows it, without touching the cart store.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.bean.product.ListProductBean;

final class DialogBuyCountDecreaseListener implements View.OnClickListener {

    final BaseActivity activity;

    final ListProductBean bean;

    final TextView countText;

    DialogBuyCountDecreaseListener(BaseActivity activity, ListProductBean bean, TextView countText) {
        this.activity = activity;
        this.bean = bean;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        bean.buyCount = bean.buyCount - 1;
        // Clamps at zero: from 0 the decrement gives -1, which is reset here to 0, so the shown
        // count is never negative.
        if (bean.buyCount < 0) {
            bean.buyCount = 0;
        }
        countText.setText(String.valueOf(bean.buyCount));
    }

}
