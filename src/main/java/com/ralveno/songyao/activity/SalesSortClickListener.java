/*
 * Switches the product list to order type 3 and restarts at page 1. It clears the price header's
 * arrow with the trans drawable and reloads the list through the activity's handler.
 */
package com.ralveno.songyao.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.ProductListResponse;
import com.soldaren.commons.data.DataServer;

final class SalesSortClickListener implements View.OnClickListener {
	final ProductListActivity activity;

	SalesSortClickListener(final ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.productRequest.pageNo = 1;
		// After this, the next price click yields 1, since the price toggle turns any value other
		// than 1 into 1.
		activity.orderTypeId = 3;
		activity.productRequest.orderTypeId = activity.orderTypeId;

		Drawable rightIcon = activity.getResources().getDrawable(
				R.drawable.trans);
		rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(),
				rightIcon.getMinimumHeight());
		activity.orderByPrice.setCompoundDrawables(null, null, rightIcon,
				null);
		DataServer.asyncGetData(activity.productRequest, ProductListResponse.class,
				activity.basicHandler);
	}
}
