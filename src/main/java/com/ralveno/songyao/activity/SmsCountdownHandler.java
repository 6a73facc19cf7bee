package com.ralveno.songyao.activity;

import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.R;

final class SmsCountdownHandler extends Handler {

	final ResetActivity activity;

	SmsCountdownHandler(final ResetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what > 0) {
			if (activity.smsEnabled) {
				activity.smsCodeButton.setEnabled(false);
				activity.smsEnabled = false;
			}
			activity.smsCodeButton.setText(activity.getString(
					R.string.sms_wait, new Object[] { Integer
							.valueOf(message.what) }));
		} else {
			activity.smsCodeButton.setText(activity.getString(R.string.get_sms_code));
			activity.smsCodeButton.setEnabled(true);
			activity.smsEnabled = true;
		}
	}
}
