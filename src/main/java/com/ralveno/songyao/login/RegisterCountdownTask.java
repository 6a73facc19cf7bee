/*
 * Background countdown for the register screen: sends whats 60 down to 0 to timerHandler, sleeping
 * one second after each message.
 */
package com.ralveno.songyao.login;

final class RegisterCountdownTask implements Runnable {

	final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public final void run() {
		for (int i = 60; i >= 0; i--) {
			activity.timerHandler.sendEmptyMessage(i);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
