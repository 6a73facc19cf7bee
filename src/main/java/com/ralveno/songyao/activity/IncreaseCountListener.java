/*
 * Plus-button handler that raises the bean's buyCount by one while it stays below the stock that
 * ShopCarDao reports, and otherwise shows a maximum-quantity toast.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;

class IncreaseCountListener implements View.OnClickListener {
    final BaseActivity activity;
    final ListProductBean bean;
    final TextView countView;

    IncreaseCountListener(BaseActivity activity,
                          ListProductBean bean, TextView countView) {
        this.activity = activity;
        this.bean = bean;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        int residueNum = ShopCarDao.getInstance().getRemainingStock(bean);
        // Strictly less than: with 3 in stock, counts 1 and 2 can rise, and at 3 the toast appears
        // instead.
        if (this.bean.buyCount < residueNum) {
            this.bean.buyCount += 1;
            this.countView.setText("" + this.bean.buyCount);
            return;
        }
        Toast.makeText(this.activity, "您已达到最大购买量", Toast.LENGTH_SHORT).show();
    }
}
