package com.ralveno.songyao.login;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.SmsCountdownHandler;

/** The SMS countdown on RegisterActivity's get-code button. */
final class RegisterHandler extends SmsCountdownHandler {

	/**
	 * Binds the shared countdown to this screen's get_sms_code button.
	 */
	RegisterHandler(RegisterActivity registerActivity) {
		super(registerActivity, R.id.get_sms_code);
	}
}
