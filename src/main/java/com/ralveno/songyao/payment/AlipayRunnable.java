package com.ralveno.songyao.payment;

import com.alipay.sdk.app.PayTask;

/**
 * Runs the Alipay payment off the main thread (PayTask.pay blocks until Alipay answers) and posts
 * its result string to the payment screen's UiHandler.
 */
final class AlipayRunnable implements Runnable {
	final OnlinePaymentActivity activity;
	final String payInfo;

	AlipayRunnable(OnlinePaymentActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		// Blocks until Alipay answers, so this must not run on the main thread.
		String result = new PayTask(activity).pay(payInfo);
		// The raw result string goes to the handler under SDK_PAY_FLAG.
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(UiHandler.SDK_PAY_FLAG, result));
	}
}
