/*
 * Lowers a product's buy count by one on each click and shows the new value in its count view,
 * never letting it go below 1.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.bean.product.ListProductBean;

final class BuyCountMinusListener implements View.OnClickListener {
	final BaseActivity activity;
	final ListProductBean bean;
	final TextView countView;

	BuyCountMinusListener(BaseActivity activity, ListProductBean bean,
			TextView countView) {
		this.activity = activity;
		this.bean = bean;
		this.countView = countView;
	}

	@Override
	public final void onClick(View view) {
		// From 1 this gives 0, which the check below turns back into 1.
		bean.buyCount--;
		if (bean.buyCount <= 0) {
			bean.buyCount = 1;
		}
		countView.setText(String.valueOf(bean.buyCount));
	}
}
