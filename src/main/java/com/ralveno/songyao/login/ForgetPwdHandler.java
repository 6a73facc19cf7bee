package com.ralveno.songyao.login;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.SmsCountdownHandler;

/** The SMS countdown on LoginForgetPwdActivity's get-code button. */
final class ForgetPwdHandler extends SmsCountdownHandler {

	ForgetPwdHandler(LoginForgetPwdActivity activity) {
		// The countdown shows on LoginForgetPwdActivity's get_sms_code view.
		super(activity, R.id.get_sms_code);
	}
}
