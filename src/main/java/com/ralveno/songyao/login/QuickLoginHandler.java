package com.ralveno.songyao.login;

import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.R;

final class QuickLoginHandler extends Handler {

	final LoginQuickActivity activity;

	QuickLoginHandler(LoginQuickActivity loginQuickActivity) {
		activity = loginQuickActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what > 0) {
			if (activity.canSendSms) {
				activity.getSmsCodeButton.setEnabled(false);
				activity.canSendSms = false;
			}
			activity.getSmsCodeButton.setText(activity.getString(R.string.sms_wait, msg.what));

		} else {
			activity.getSmsCodeButton.setText(activity.getString(R.string.get_sms_code));
			activity.getSmsCodeButton.setEnabled(true);
			activity.canSendSms = true;
		}
	}
}
