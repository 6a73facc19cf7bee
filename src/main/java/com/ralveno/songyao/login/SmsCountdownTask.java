package com.ralveno.songyao.login;

import android.os.Handler;

/**
 * Counts 60 seconds down to 0, one message a second to the screen's handler.
 */
public final class SmsCountdownTask implements Runnable {
	final Handler handler;

	SmsCountdownTask(LoginForgetPwdActivity activity) {
		this(activity.handler);
	}

	public SmsCountdownTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// 61 messages, 60 down to 0, about a second apart.
		for (int i = 60; i >= 0; i--) {
			handler.sendEmptyMessage(i);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
