/*
 * Checks the reset-password form in order: password present, confirmation present, both equal,
 * length 6 to 14 by ResetActivity.getTextLength, then SMS code present. The first failing check
 * shows a toast and stops. When all pass, the MD5 hex digest of the password and the code are sent
 * as a ResetPwdRequest, with the reply going to the activity's handler.
 */
package com.ralveno.songyao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralveno.songyao.request.ResetPwdRequest;
import com.ralveno.songyao.response.ResetPwdResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.MD5Util;

final class ResetPwdClickListener implements View.OnClickListener {
	final ResetActivity activity;

	ResetPwdClickListener(final ResetActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String pwd = activity.passwordInput.getText().toString().trim();

		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}

		String rePwd = activity.repasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(rePwd)) {
			Toast.makeText(activity, "请输入确认密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both inputs were trimmed, so "abc123 " and "abc123" count as equal.
		if (!pwd.equals(rePwd)) {
			Toast.makeText(activity, "密码与重置密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ResetActivity.getTextLength(rePwd) < 6
				|| ResetActivity.getTextLength(rePwd) > 14) {
			Toast.makeText(activity, "密码必须必须是6-14位字符", Toast.LENGTH_SHORT).show();
			return;
		}

		// MD5 Encode
		String password = activity.passwordInput.getText().toString()
				.trim();
		// Only this digest, not the typed password, goes into the request.
		String newpassword = MD5Util.md5Hex(password);

		String smsCode = activity.smsCodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		ResetPwdRequest request = new ResetPwdRequest(newpassword, smsCode);
		DataServer.asyncGetData(request, ResetPwdResponse.class,
				activity.basicHandler);
	}

}
