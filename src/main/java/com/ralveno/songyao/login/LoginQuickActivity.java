/*
 * SMS-code login screen with two modes chosen by the "login" intent extra: 1 means
 * forgot-password, anything else (default 0) means quick login. The user first requests a code;
 * when the server confirms, QuickLoginCountdownTask starts on a new thread. The user then submits
 * phone and code as a ForgetPasswordRequest or a LoginQuickRequest. Both modes share one success
 * path: store the user, set result 200, open MainActivity with homeSelectPosition 3, and finish.
 */
package com.ralveno.songyao.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.request.ForgetPasswordRequest;
import com.ralveno.songyao.request.LoginQuickRequest;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

/**
 * 快速登录
 */
public class LoginQuickActivity extends BaseActivity {
	
	private EditText usernameInput;
	
	private TextView loginButton;
	
	/**
	 * Package-private, like handler, so other classes in this package can reach it.
	 */
	TextView getSmsCodeButton;
	
	private EditText smsCodeInput;
	
	private static int MODE_REGISTER = 2;
	
	/**
	 * 0：快速登录 1：忘记密码
	 */
	private int loginMode;
	
	/**
	 * Created together with the activity instance, bound to it.
	 */
	Handler handler = new QuickLoginHandler(this);
	

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Validation runs in this order: empty phone, empty code, phone format. The first
			// failure shows a toast and nothing is sent.
			if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
				showToast2((Object) "手机号为空，请填写手机号");
			} else if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
				showToast2(Integer.valueOf(R.string.sms_code_alert));
			} else {
				if (!ViewUtils.isMobileNumber(usernameInput.getText().toString().trim())) {
					showToast2((Object) getString(R.string.register_username_reg));
					return;
				}
				
				// Both requests carry the same trimmed phone and code and expect
				// LoginRegisterResponse, so inflateContentViews handles either mode in one branch.
				if (loginMode == 1) {
					ForgetPasswordRequest request = new ForgetPasswordRequest();
					request.userName = usernameInput.getText().toString().trim();
					request.smsCode = smsCodeInput.getText().toString().trim();
					DataServer.asyncGetData(request, LoginRegisterResponse.class, basicHandler);
				} else {
					LoginQuickRequest request = new LoginQuickRequest();
					request.userName = usernameInput.getText().toString().trim();
					request.smsCode = smsCodeInput.getText().toString().trim();
					DataServer.asyncGetData(request, LoginRegisterResponse.class, basicHandler);
				}
			}
			break;
		case R.id.get_sms_code:
			// Only emptiness is checked before a code is requested; the phone format check happens
			// at submit time.
			if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
				showToast2((Object) "手机号为空，请填写手机号");
				
			} else {
				SMSCodeRequest smsCodeRequest = new SMSCodeRequest();
				smsCodeRequest.tel = usernameInput.getText().toString();
				// msgType 4 in forgot-password mode and 3 otherwise, following the mode read in
				// handleCreate.
				if (loginMode == 1) {
					smsCodeRequest.msgType = 4;
				} else {
					smsCodeRequest.msgType = 3;
				}
				DataServer.asyncGetData(smsCodeRequest, SMSCodeResponse.class, basicHandler);
			}
			break;
		}
	}
	
	@Override
	public final void onRightTextClick() {
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("login", MODE_REGISTER);
		startActivity(intent);
	}

	@Override
	protected void inflateContentViews(Object data) {
		if (data instanceof LoginRegisterResponse) {
			LoginRegisterResponse loginrespon = (LoginRegisterResponse) data;
			if (loginrespon.code == 0) {
				
				AddressPreferences.login(loginrespon.data.userId, loginrespon.data.userName);
				NAccountManager.setNickName(loginrespon.data.nickName);
				
				// The result is set before MainActivity starts, so the caller still receives 200
				// when finish runs.
				setResult(200);
				
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("homeSelectPosition", 3);
				startActivity(intent);
				finish();
			} else {
				if (loginrespon.msg != null && loginrespon.msg.length() > 0) {
					Toast.makeText(this, loginrespon.msg, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (data instanceof SMSCodeResponse) {
			SMSCodeResponse response = (SMSCodeResponse) data;
			if (response.code == 0) {
				Toast.makeText(this, getString(R.string.sms_success), Toast.LENGTH_SHORT).show();
				// The countdown starts only after the server confirms the code was sent. A failure
				// only shows the server's message, if there is one.
				new Thread(new QuickLoginCountdownTask(this)).start();
			} else {
				if (response.msg != null && response.msg.length() > 0) {
					Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.login_quick, null);
		usernameInput = (EditText) contentView.findViewById(R.id.username);
		smsCodeInput = (EditText) contentView.findViewById(R.id.sms_code);
		getSmsCodeButton = (TextView) contentView.findViewById(R.id.get_sms_code);
		loginButton = (TextView) contentView.findViewById(R.id.login_btn);
		getSmsCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired page tracking as in LoginActivity, under this screen's own page name.
		MobclickAgent.onPageEnd("快速登录");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("快速登录");
		MobclickAgent.onResume(this);
	}

	@Override
	public void handleCreate() {
		// This must run after initContentView, because forgot mode changes loginButton's text. The
		// stored mode also picks the request type and msgType in customOnClick.
		loginMode = getIntent().getIntExtra("login", 0);
		if (loginMode == 1) {
			loginButton.setText("提交");
			showTitle((Object) "找回密码");
		} else {
			showTitle((Object) "快速登录");
			showRightText((Object) getString(R.string.register));
		}
		
	}
}
