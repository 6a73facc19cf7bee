package com.ralveno.songyao.login;

/**
 * Counts 60 seconds down to 0, one message a second to the screen's handler.
 */
final class SmsCountdownTask implements Runnable {
	final LoginForgetPwdActivity activity;

	SmsCountdownTask(LoginForgetPwdActivity activity) {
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
