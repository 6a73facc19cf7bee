/*
 * Plus-button handler for the count dialog; it works on the dialog's copied bean, so the change
 * stays local until the return button applies it.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.bean.product.ListProductBean;

final class DialogBuyCountIncreaseListener implements View.OnClickListener {

    final BaseActivity activity;

    final ListProductBean bean;

    final TextView countText;

    DialogBuyCountIncreaseListener(BaseActivity activity, ListProductBean bean, TextView countText) {
        this.activity = activity;
        this.bean = bean;
        this.countText = countText;
    }

    @Override
    public void onClick(View v) {
        // A click with buyCount equal to maxCount leaves the count unchanged and shows the
        // maximum-quantity toast, e.g. maxCount 3 stops at 3.
        if (bean.buyCount < bean.maxCount) {
            bean.buyCount = bean.buyCount + 1;
            countText.setText(String.valueOf(bean.buyCount));
        } else {
            Toast.makeText(activity, "您已达到最大购买量", Toast.LENGTH_SHORT).show();
        }
    }

}
