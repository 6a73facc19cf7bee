package com.ralveno.songyao.me;

/**
 * Counts 60 seconds down to 0, one message a second to the screen's handler.
 */
final class SmsCountdownThread extends Thread {
	final UpdateLoginPhoneActivity activity;

	SmsCountdownThread(UpdateLoginPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 60; i >= 0; i--) {
			activity.handler.sendEmptyMessage(i);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
