/*
 * Password login screen. It validates the typed phone number and password, then sends a
 * LoginRequest carrying the MD5 hex of the password. On a successful LoginRegisterResponse it
 * stores the user in AddressPreferences and NAccountManager and finishes with result 200. Other
 * views open LoginQuickActivity, either plain or in forgot-password mode via the "login" extra.
 * The title bar's right text opens RegisterActivity.
 */
package com.ralveno.songyao.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.LoginRequest;
import com.ralveno.songyao.request.RelateFavoriteUserRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.RelateFavoriteUserResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.MD5Util;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity {
	private TextView loginButton;

	private TextView quickLoginView;

	private TextView forgetPasswordView;

	private EditText usernameInput;

	private EditText passwordInput;

	private Intent intent;
	
	/**
	 * These values travel under the "login" extra: LoginQuickActivity reads 1 as forgot-password
	 * mode, and 2 is sent to RegisterActivity.
	 */
	private static int MODE_FORGET = 1;
	private static int MODE_REGISTER = 2;

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			intent = new Intent(this, LoginQuickActivity.class);
			intent.putExtra("login", MODE_FORGET);
			startActivity(intent);
			break;
		case R.id.tv_login_quick:
			intent = new Intent(this, LoginQuickActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			// Checks run in this order: empty phone, empty password, password length, phone
			// format. The first failure shows a toast and no request is sent.
			String phoneNumber = usernameInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast2((Object) "手机号为空，请填写手机号");
			} else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
				showToast2(Integer.valueOf(R.string.password_alert));
			} else {
				/** 密码：6-14个字符长度，中文占两个字符 */
				int passwordLength = countDisplayLength(passwordInput.getText().toString().trim());
				// This uses display length, not char count. Four Latin letters plus one CJK
				// ideograph give 4 + 2 = 6 and pass; five Latin letters give 5 and are rejected.
				if (passwordLength < 6 || passwordLength > 14) {
					showToast2((Object) "密码必须必须是6-14位字符");
					return;
				}
				
				if (!ViewUtils.isMobileNumber(phoneNumber)) {
					showToast2((Object) getString(R.string.register_username_reg));
					return;
				}
				
				LoginRequest request = new LoginRequest();
				request.userName = usernameInput.getText().toString().trim();
				// The password is trimmed before hashing, so leading or trailing spaces never
				// count. Only the MD5 hex digest goes into the request.
				request.password = MD5Util
						.md5Hex(passwordInput.getText().toString().trim());
				DataServer.asyncGetData(request,
						LoginRegisterResponse.class, basicHandler);
			}
			break;
		}
	}
	
	/**
	 * Counts each character in U+4E00 to U+9FA5 as 2 and any other char as 1. A character outside
	 * the BMP is two chars, so it also counts 2.
	 */
	private static int countDisplayLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			String itemStr = str.substring(i, i + 1);
			if (itemStr.matches("[\u4e00-\u9fa5]"))
				length += 2;
			else 
				length++;
		}
		return length;
	}

	@Override
	public final void onRightTextClick() {
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("login", MODE_REGISTER);
		startActivity(intent);
	}

	@Override
	protected void inflateContentViews(Object data) {
		// Only LoginRegisterResponse is acted on. The RelateFavoriteUserResponse sent after login,
		// and any other data, is ignored here.
		if (data instanceof LoginRegisterResponse) {
			LoginRegisterResponse loginrespon = (LoginRegisterResponse) data;
			if (loginrespon.code == 0) {
				
				AddressPreferences.login(loginrespon.data.userId, loginrespon.data.userName);
				NAccountManager.setNickName(loginrespon.data.nickName);
				
				// The application context is used because this activity finishes a few lines
				// later.
				Toast.makeText(DataServer.getLFApplication(), R.string.login_success, Toast.LENGTH_SHORT).show();
				
				// This request is sent without waiting for its reply; the activity finishes right
				// after.
				DataServer.asyncGetData(new RelateFavoriteUserRequest(), RelateFavoriteUserResponse.class, basicHandler);
				
				// Result 200 marks a successful login for whoever started this activity for a
				// result.
				setResult(200);
				finish();
			} else {
				// A failed login with no message shows nothing.
				if (loginrespon.msg != null && loginrespon.msg.length() > 0) {
					Toast.makeText(this, loginrespon.msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public View initContentView() {
		// Only these three views get click listeners, matching the ids that customOnClick switches
		// on.
		contentView = getLayoutInflater().inflate(R.layout.login, null);
		usernameInput = (EditText) contentView.findViewById(R.id.username);
		passwordInput = (EditText) contentView.findViewById(R.id.password);
		forgetPasswordView = (TextView) contentView.findViewById(R.id.forget_password);
		loginButton = (TextView) contentView.findViewById(R.id.login_btn);
		quickLoginView = (TextView) contentView.findViewById(R.id.tv_login_quick);
		forgetPasswordView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		quickLoginView.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page tracking is paired: the page ends on pause and starts again on resume, so each
		// visible stretch counts once.
		MobclickAgent.onPageEnd("登录页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登录页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void handleCreate() {
		// The right text set here is what onRightTextClick responds to.
		showTitle((Object) getString(R.string.login));
		showRightText((Object) getString(R.string.register));
		
	}
}
