package com.ralveno.songyao.me;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.SmsCountdownHandler;

/** The SMS countdown on UpdateLoginPhoneActivity's get-code button. */
final class PhoneHandler extends SmsCountdownHandler {

	PhoneHandler(UpdateLoginPhoneActivity activity) {
		// The countdown shows on UpdateLoginPhoneActivity's tv_getsmscode view.
		super(activity, R.id.tv_getsmscode);
	}
}
