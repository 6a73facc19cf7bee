/*
 * Toggles price ordering between order types 1 and 2 on each click and shows the matching asc or
 * desc icon on the price header. It then reloads the list from page 1, with the reply going to the
 * activity's handler.
 */
package com.ralveno.songyao.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.ProductListResponse;
import com.soldaren.commons.data.DataServer;

final class PriceSortClickListener implements View.OnClickListener {
	final ProductListActivity activity;

	PriceSortClickListener(final ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.productRequest.pageNo = 1;
		// Any value other than 1 becomes 1. From the default 0, the first click gives 1 with the
		// asc icon, the next gives 2 with desc, and the next gives 1 again.
		activity.orderTypeId = activity.orderTypeId == 1 ? 2 : 1;
		activity.productRequest.orderTypeId = activity.orderTypeId;
		Drawable icon;
		if (activity.orderTypeId == 1) {
			icon = activity.getResources().getDrawable(R.drawable.asc);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon
					.getMinimumHeight());
			activity.orderByPrice.setCompoundDrawables(null, null, icon,
					null);

		} else if (activity.orderTypeId == 2) {
			icon = activity.getResources().getDrawable(R.drawable.desc);
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon
					.getMinimumHeight());
			activity.orderByPrice.setCompoundDrawables(null, null, icon,
					null);
		}
		DataServer.asyncGetData(activity.productRequest, ProductListResponse.class,
				activity.basicHandler);
	}
}
