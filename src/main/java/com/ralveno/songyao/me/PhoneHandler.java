package com.ralveno.songyao.me;

import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.R;

/**
 * Shows the SMS countdown on the get-code button: disabled with the seconds left while they run,
 * enabled again at 0.
 */
final class PhoneHandler extends Handler {
	final UpdateLoginPhoneActivity activity;

	PhoneHandler(UpdateLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			if (activity.canRequestSms) {
				activity.getSmsCodeButton.setEnabled(false);
				activity.canRequestSms = false;
			}
			activity.getSmsCodeButton.setText(activity.getString(R.string.sms_wait, msg.what));
		} else {
			activity.getSmsCodeButton.setText(activity.getString(R.string.get_sms_code));
			activity.getSmsCodeButton.setEnabled(true);
			activity.canRequestSms = true;
		}
	}
}
