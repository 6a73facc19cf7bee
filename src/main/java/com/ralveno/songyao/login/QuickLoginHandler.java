package com.ralveno.songyao.login;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.SmsCountdownHandler;

/** The SMS countdown on LoginQuickActivity's get-code button. */
final class QuickLoginHandler extends SmsCountdownHandler {

	/**
	 * Binds the shared countdown to this screen's get_sms_code button.
	 */
	QuickLoginHandler(LoginQuickActivity loginQuickActivity) {
		super(loginQuickActivity, R.id.get_sms_code);
	}
}
