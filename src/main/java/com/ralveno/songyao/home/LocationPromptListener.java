/*
 * Handles the default-location prompt. Confirming stores the same default shop, city and city id
 * that HomeActivity.handleCreate writes, adds a default street and shows it; declining opens the
 * location picker.
 */
package com.ralveno.songyao.home;

import com.ralveno.songyao.R;
import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.util.AddressPreferences;

final class LocationPromptListener implements ConfirmDialogListener {

	final HomeActivity activity;
	
	LocationPromptListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		AddressPreferences.setShopId("100013");
		AddressPreferences.setCity("\u5317\u4eac\u5e02");
		AddressPreferences.setCityId("0101");
		AddressPreferences.setStreet(activity.getString(R.string.location_default_street));
		activity.locationText.setText(AddressPreferences.getStreet());
	}

	@Override
	public final void onCancel() {
		activity.startLocationActivity();
	}

}
