package com.ralveno.songyao.me;

import com.ralveno.songyao.login.SmsCountdownTask;

/**
 * Runs the SMS countdown of login.SmsCountdownTask for the login phone screen.
 */
final class SmsCountdownThread extends Thread {

	SmsCountdownThread(UpdateLoginPhoneActivity activity) {
		// The task gets the screen's handler; the thread only runs it.
		super(new SmsCountdownTask(activity.handler));
	}
}
