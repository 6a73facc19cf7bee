/*
 * Passes a click to ShopCar2Activity.onShopTitleClicked, along with the position fixed when the
 * listener was created.
 */
package com.ralveno.songyao.activity;

import android.view.View;

final class ShopCarItemClickListener implements
		View.OnClickListener {
	
	final ShopCar2Activity activity;
	final int position;

	ShopCarItemClickListener(final ShopCar2Activity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		ShopCar2Activity.onShopTitleClicked(activity, this.position);
	}
}
