package com.ralveno.songyao.location;

import android.view.View;

/**
 * "选择其他地址" in MapSwitchActivity's no-delivery dialog: closes it, so another place can be searched.
 */
final class NoDeliveryOtherAddressListener implements View.OnClickListener {
	final MapSwitchActivity activity;

	NoDeliveryOtherAddressListener(MapSwitchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only closes the dialog; the screen and its search box keep their state.
		activity.noDeliveryDialog.dismiss();
	}
}
