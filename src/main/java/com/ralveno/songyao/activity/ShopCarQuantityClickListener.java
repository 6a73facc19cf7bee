/*
 * Passes a click to ShopCar2Activity.onProductClicked with firstIndex and secondIndex, both fixed
 * when the listener was created, so each listener stays tied to one item.
 */
package com.ralveno.songyao.activity;

import android.view.View;

final class ShopCarQuantityClickListener implements
		View.OnClickListener {
	
	final ShopCar2Activity activity;
	final int firstIndex;
	final int secondIndex;

	ShopCarQuantityClickListener(final ShopCar2Activity activity, final int firstIndex,
			final int secondIndex) {
		this.activity = activity;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	@Override
	public final void onClick(View view) {
		ShopCar2Activity.onProductClicked(activity, this.firstIndex, this.secondIndex);
	}
}
