package com.ralveno.songyao.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralveno.songyao.R;

/**
 * Shows the SMS countdown on a screen's get-code button: disabled with the seconds left while they run,
 * enabled again at 0. The button is looked up when a tick comes, as the handler is made before the views.
 */
public class SmsCountdownHandler extends Handler {

	final Activity activity;

	final int buttonId;

	/**
	 * Tracks the button, so it is disabled once per run rather than on every tick.
	 */
	boolean smsEnabled = true;

	/**
	 * For the reset screen, using its get_sms_code button.
	 */
	SmsCountdownHandler(final ResetActivity activity) {
		this(activity, R.id.get_sms_code);
	}

	public SmsCountdownHandler(final Activity activity, int buttonId) {
		super();
		this.activity = activity;
		this.buttonId = buttonId;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		TextView smsCodeButton = (TextView) activity.findViewById(buttonId);
		// what is seconds left. 42 shows sms_wait with 42, and 0 or below restores the label and
		// enables the button.
		if (message.what > 0) {
			if (smsEnabled) {
				smsCodeButton.setEnabled(false);
				smsEnabled = false;
			}
			smsCodeButton.setText(activity.getString(
					R.string.sms_wait, new Object[] { Integer
							.valueOf(message.what) }));
		} else {
			smsCodeButton.setText(activity.getString(R.string.get_sms_code));
			smsCodeButton.setEnabled(true);
			smsEnabled = true;
		}
	}
}
