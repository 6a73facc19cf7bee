/*
 * Changes the login phone number in two server steps. requestSmsCode asks for a verification code
 * for the new number. submitPhoneUpdate then sends the password's MD5 hex, that code, the current
 * user name and the new number. Both replies return through basicHandler to inflateContentViews.
 * It starts SmsCountdownThread after a code is sent, and after a successful update it stores the
 * returned user name before reopening MainActivity.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.request.UpdateLoginPhoneRequest;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.ralveno.songyao.response.UpdateLoginPhoneResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.MD5Util;

public class UpdateLoginPhoneActivity extends BaseActivity {

	private EditText passwordEdit, phoneEdit;
	private EditText smsCodeEdit;
	TextView getSmsCodeButton;
	private TextView submitButton;
	/**
	 * Both are public, so objects given this activity, such as PhoneHandler and
	 * SmsCountdownThread, can read and change them.
	 */
	public boolean canRequestSms = true;
	public Handler handler = new PhoneHandler(this);

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_update_phone, null);
		return contentView;
	}

	@Override
	public void handleCreate() {
		initTitleBar();
		passwordEdit = (EditText) contentView.findViewById(R.id.et_pwd);
		phoneEdit = (EditText) contentView.findViewById(R.id.et_phone);
		smsCodeEdit = (EditText) contentView.findViewById(R.id.et_sms_code);
		getSmsCodeButton = (TextView) contentView.findViewById(R.id.tv_getsmscode);
		submitButton = (TextView) contentView.findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		getSmsCodeButton.setOnClickListener(this);
		setTitleText("修改登录手机号");
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getsmscode:
			requestSmsCode();
			break;
		case R.id.submit:
			submitPhoneUpdate();
			break;
		default:
			break;
		}
	}

	public void submitPhoneUpdate() {
		// Checks run in this order: password, phone present, phone format, code. Only the first
		// failure is shown, and nothing is sent until all of them pass.
		String psw = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(psw)) {
			showToast("请输入密码");
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			showToast("请输入手机号码");
		} else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
			showToast(getString(R.string.register_username_reg));
		} else {
			String smsCode = smsCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(smsCode)) {
				showToast("请输入验证码");
			} else {
				// The request carries only the MD5 hex digest of the trimmed password, not the
				// typed text.
				psw = MD5Util.md5Hex(psw);
				UpdateLoginPhoneRequest updateLoginPhoneRequest = new UpdateLoginPhoneRequest();
				updateLoginPhoneRequest.pwd = psw;
				updateLoginPhoneRequest.code = smsCode;
				// login is the stored current user name; newLogin is the trimmed number typed on
				// this screen.
				updateLoginPhoneRequest.login = NAccountManager.getUserName();
				updateLoginPhoneRequest.newLogin = phoneEdit.getText().toString().trim();
				DataServer.asyncGetData(updateLoginPhoneRequest, UpdateLoginPhoneResponse.class, basicHandler);
			}
		}
	}

	public void requestSmsCode() {
		// The same presence and format checks as in submitPhoneUpdate run first, so no code is
		// requested for a blank or malformed number.
		if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
			showToast("请输入手机号码");
		} else if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
			showToast(getString(R.string.register_username_reg));
		} else {
			SMSCodeRequest smsCodeRequest = new SMSCodeRequest();
			smsCodeRequest.tel = phoneEdit.getText().toString().trim();
			smsCodeRequest.msgType = 4;
			DataServer.asyncGetData(smsCodeRequest, SMSCodeResponse.class, basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object object) {
		super.inflateContentViews(object);
		if (object instanceof SMSCodeResponse) {
			SMSCodeResponse response = (SMSCodeResponse) object;
			if (response.code == 0) {
				showToast(R.string.sms_success);
				// The countdown starts only after the server reports success; on failure the
				// server's message is shown if it has one.
				new SmsCountdownThread(this).start();
			} else if (response.msg != null && response.msg.length() > 0) {
				showToast(response.msg);
			}
		} else if (object instanceof UpdateLoginPhoneResponse) {
			UpdateLoginPhoneResponse response = (UpdateLoginPhoneResponse) object;
			if (response.code == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				// The reply's user name is saved before leaving, so later reads of
				// NAccountManager.getUserName return the new login.
				NAccountManager.setUserName(response.data.userName);
				intent.putExtra("homeSelectPosition", 3);
				// This screen finishes after MainActivity is started with homeSelectPosition 3,
				// which keeps the form off the back stack.
				startActivity(intent);
				this.finish();
			} else if (response.msg != null && response.msg.length() > 0) {
				showToast(response.msg);
			}
		}
	}
}
