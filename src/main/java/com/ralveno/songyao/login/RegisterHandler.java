package com.ralveno.songyao.login;

import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.R;

final class RegisterHandler extends Handler {

	final RegisterActivity activity;

	RegisterHandler(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what > 0) {
			if (activity.canSendSmsCode) {
				activity.smsCodeButton.setEnabled(false);
				activity.canSendSmsCode = false;
			}
			activity.smsCodeButton.setText(activity.getString(R.string.sms_wait, msg.what));

		} else {
			activity.smsCodeButton.setText(activity.getString(R.string.get_sms_code));
			activity.smsCodeButton.setEnabled(true);
			activity.canSendSmsCode = true;
		}
	}
}
