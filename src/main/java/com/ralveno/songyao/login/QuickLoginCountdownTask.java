/*
 * Runnable for a background thread that posts the numbers 60 down to 0 to the login activity's
 * handler, one message per second.
 */
package com.ralveno.songyao.login;

final class QuickLoginCountdownTask implements Runnable {

	final LoginQuickActivity activity;

	QuickLoginCountdownTask(LoginQuickActivity loginQuickActivity) {
		activity = loginQuickActivity;
	}

	@Override
	public final void run() {
		for (int i = 60; i >= 0; i--) {
			activity.handler.sendEmptyMessage(i);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
