package com.ralveno.songyao.login;

import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.R;

/**
 * Shows the SMS countdown on the get-code button: disabled with the seconds left while they run,
 * enabled again at 0.
 */
final class ForgetPwdHandler extends Handler {
	final LoginForgetPwdActivity activity;

	ForgetPwdHandler(LoginForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			if (activity.smsEnabled) {
				activity.getSmsCodeButton.setEnabled(false);
				activity.smsEnabled = false;
			}
			activity.getSmsCodeButton.setText(activity.getString(R.string.sms_wait, msg.what));
		} else {
			activity.getSmsCodeButton.setText(activity.getString(R.string.get_sms_code));
			activity.getSmsCodeButton.setEnabled(true);
			activity.smsEnabled = true;
		}
	}
}
