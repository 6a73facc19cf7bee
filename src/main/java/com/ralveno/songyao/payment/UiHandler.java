package com.ralveno.songyao.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * Reads Alipay's result ("resultStatus={9000};memo={...};result={...}") on the main thread: 9000 is
 * paid and opens the success screen, 8000 is still being confirmed, anything else (6001 cancelled,
 * 4000 failed) leaves the user on the payment screen with a message.
 */
final class UiHandler extends Handler {
	static final int SDK_PAY_FLAG = 1;
	final OnlinePaymentActivity activity;

	UiHandler(OnlinePaymentActivity activity) {
		// The main looper makes toasts and navigation run on the UI thread, whichever thread sent
		// the result.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != SDK_PAY_FLAG) {
			return;
		}
		String resultStatus = "";
		// A null obj becomes "null", which holds no status and ends as failed.
		for (String part : String.valueOf(msg.obj).split(";")) {
			if (part.startsWith("resultStatus={")) {
				// This takes the text between the opening brace and the last closing brace:
				// "resultStatus={9000}" gives "9000".
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf('}'));
			}
		}
		if (TextUtils.equals(resultStatus, "9000")) {
			activity.navigateToSuccess();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			activity.showToast("支付结果确认中");
		} else if (TextUtils.equals(resultStatus, "6001")) {
			activity.showToast("支付已取消");
		} else {
			activity.showToast("支付失败");
		}
	}
}
