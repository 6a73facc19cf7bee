/*
 * Counts from 60 down to 0 and sends each value as an empty message to the activity's
 * timerHandler, about one second apart, 61 messages in all.
 */
package com.ralveno.songyao.activity;

final class SmsCountdownThread extends Thread {
	final ResetActivity activity;

	SmsCountdownThread(final ResetActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		int i = 60;
		while (true) {
			if (i < 0)
				return;
			activity.timerHandler.sendEmptyMessage(i);
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			--i;
		}
	}
}
