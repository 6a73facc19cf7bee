/*
 * Passes a click on the cart's select-all checkbox to ShopCar2Activity.onCheckAllClicked, together
 * with the checkbox's current checked state.
 */
package com.ralveno.songyao.activity;

import android.view.View;

final class CheckAllClickListener implements View.OnClickListener {
	
	final ShopCar2Activity activity;
	
	CheckAllClickListener(final ShopCar2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ShopCar2Activity.onCheckAllClicked(activity, activity.allSelectedCheckBox.isChecked());
	}
}
