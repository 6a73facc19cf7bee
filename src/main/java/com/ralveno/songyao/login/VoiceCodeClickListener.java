package com.ralveno.songyao.login;

import android.view.View;

/**
 * Asks for the code by voice call; once the request is sent, the button stays disabled until the
 * server answers.
 */
final class VoiceCodeClickListener implements View.OnClickListener {
	final LoginForgetPwdActivity activity;

	VoiceCodeClickListener(LoginForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 1 asks for the voice call.
		activity.requestSmsCode(1);
	}
}
