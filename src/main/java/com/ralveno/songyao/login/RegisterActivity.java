/*
 * Collects a phone number, password and SMS code, checks them locally, and sends register and
 * SMS-code requests through DataServer with basicHandler as the callback. Replies come back into
 * inflateContentViews. A register reply either logs the user in and opens MainActivity or shows
 * the server message. A successful SMS reply starts a RegisterCountdownTask thread that feeds
 * timerHandler once a second. initContentView builds the views and sets this activity as their
 * click listener, and handleCreate picks the title from the "login" intent extra.
 */
package com.ralveno.songyao.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.request.RegisterRequest;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.ralveno.songyao.webview.WebViewActivity;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.MD5Util;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity {

	/**
	 * Values compared with the "login" intent extra in handleCreate to choose the screen title.
	 */
	private static int modeForgotPassword = 1;
	private static int modeRegister = 2;
	private static int modeResetPassword = 3;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText smsCodeEdit;
	private TextView registerButton;
	TextView smsCodeButton;
	private CheckBox agreementCheckBox;
	private int mode = modeForgotPassword;

	/**
	 * Receives the 60-down-to-0 countdown messages that RegisterCountdownTask posts from its
	 * background thread.
	 */
	Handler timerHandler = new RegisterHandler(this);

	// Chinese characters count as two, all others as one
	private static int getByteLength(String str) {
		int len = 0;
		for (int j = 0; j < str.length(); j++) {
			String temp = str.substring(j, j + 1);
			// Each one-character substring is matched against the range U+4E00 to U+9FA5, so "ab中"
			// sums to 1 + 1 + 2 = 4.
			if (temp.matches("[\u4e00-\u9fa5]")) {
				len += 2;
			} else {
				len += 1;
			}
		}
		return len;
	}

	@Override
	protected void customOnClick(View view) {
		switch (view.getId()) {
		case R.id.get_sms_code:
			// The number is trimmed before both checks, so an entry of only spaces counts as
			// empty.
			if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
				showToast2("手机号为空，请填写手机号");
				return;
			} else if (!ViewUtils.isMobileNumber(usernameEdit.getText().toString().trim())) {
				showToast2(getString(R.string.register_username_reg));
				return;
			} else {
				SMSCodeRequest smsCodeRequest = new SMSCodeRequest();
				smsCodeRequest.tel = usernameEdit.getText().toString().trim();
				smsCodeRequest.msgType = 1;
				// The reply arrives later in inflateContentViews, and the countdown starts only
				// there on success, so nothing here stops a second tap from sending another
				// request.
				DataServer.asyncGetData(smsCodeRequest, SMSCodeResponse.class, basicHandler);

			}
			break;
		case R.id.sms_pwd:
			// Opens the user agreement page in WebViewActivity with a fixed URL and title.
			Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
			putUrl(intent, "http://www.medshop.example/mobiledoc/xieyi.html");
			intent.putExtra("title", "用户协议");
			startActivity(intent);
			break;
		case R.id.register:
			// Checks run in this order and stop at the first failure, which shows a toast and
			// sends nothing. The agreement box and the leading-1 rule are checked only after every
			// field check has passed.
			if (TextUtils.isEmpty(usernameEdit.getText())) {
				showToast2("手机号为空，请填写手机号");
				return;
			} else if (!ViewUtils.isMobileNumber(usernameEdit.getText().toString().trim())) {
				showToast2(getString(R.string.register_username_reg));
				return;
			} else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
				showToast2(R.string.password_alert);
				return;
			} else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
				showToast2(R.string.sms_code_alert);
				return;
			} else if ((getByteLength(passwordEdit.getText().toString().trim()) < 6)
					|| (getByteLength(passwordEdit.getText().toString().trim()) > 14)) {
				showToast2("密码必须必须是6-14位字符");
				return;
			} else if (!agreementCheckBox.isChecked()) {
				Toast.makeText(RegisterActivity.this, "请阅读并同意用户协议", Toast.LENGTH_SHORT).show();
				return;
			} else if (!usernameEdit.getText().toString().trim().startsWith("1")) {
				Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			} else {
				RegisterRequest registerRequest = new RegisterRequest();
				registerRequest.userName = usernameEdit.getText().toString().trim();
				// Only the MD5 hex digest of the trimmed password is put in the request, not the
				// plain text.
				registerRequest.password = MD5Util.md5Hex(passwordEdit.getText().toString().trim());
				registerRequest.smsCode = smsCodeEdit.getText().toString().trim();
				DataServer.asyncGetData(registerRequest, LoginRegisterResponse.class, basicHandler);
			}
			break;
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();

		// A missing extra defaults to 0, which matches none of the modes, so no title is set. Mode
		// 3 also relabels the button, which needs registerButton to have been found by
		// initContentView before this runs.
		int login = getIntent().getIntExtra("login", 0);
		if (login == modeForgotPassword) {
			showTitle("忘记密码");
		} else if (login == modeRegister) {
			showTitle("注册");
		} else if (login == modeResetPassword) {
			showTitle("重置密码");
			registerButton.setText("重置");
		}
	}

	@Override
	protected void inflateContentViews(Object object) {
		// Handles both reply types delivered through basicHandler; any other object is ignored.
		if (object instanceof LoginRegisterResponse) {
			LoginRegisterResponse laLoginRegisterResponse = (LoginRegisterResponse) object;
			// On success the user id and name are stored before MainActivity opens at home
			// position 3. This screen is then finished, so Back does not return to it.
			if (laLoginRegisterResponse.code == laLoginRegisterResponse.SUCCESS) {
				AddressPreferences.login(laLoginRegisterResponse.data.userId,
						laLoginRegisterResponse.data.userName);
				NAccountManager.setNickName(laLoginRegisterResponse.data.nickName);
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("homeSelectPosition", 3);
				startActivity(intent);
				finish();
			} else if (laLoginRegisterResponse.msg != null && laLoginRegisterResponse.msg.length() > 0) {
				Toast.makeText(this, laLoginRegisterResponse.msg, Toast.LENGTH_SHORT).show();
			}
		} else if (object instanceof SMSCodeResponse) {
			SMSCodeResponse smsCodeResponse = (SMSCodeResponse) object;
			if (smsCodeResponse.code == smsCodeResponse.SUCCESS) {
				Toast.makeText(this, getString(R.string.sms_success), Toast.LENGTH_SHORT).show();
				// Each successful code reply starts a new countdown thread.
				new Thread(new RegisterCountdownTask(this)).start();
			} else if (smsCodeResponse.msg != null && smsCodeResponse.msg.length() > 0) {
				Toast.makeText(this, smsCodeResponse.msg, Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.register, null);
		usernameEdit = (EditText) contentView.findViewById(R.id.username);
		passwordEdit = (EditText) contentView.findViewById(R.id.password);
		smsCodeEdit = (EditText) contentView.findViewById(R.id.sms_code);
		registerButton = (TextView) contentView.findViewById(R.id.register);
		TextView smsTextView = (TextView) contentView.findViewById(R.id.sms_pwd);
		smsTextView.setOnClickListener(this);
		// The underline and colour spans both cover characters 7 to 14 of the label, because the
		// end index 15 is exclusive. The label text must be at least 15 characters long, or
		// setSpan throws.
		String context = (String) smsTextView.getText();
		SpannableString spanString = new SpannableString(context);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spanString.setSpan(underlineSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 下划线
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(33, 33, 33));
		spanString.setSpan(colorSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置颜色
		smsTextView.setText(spanString);
		smsCodeButton = (TextView) contentView.findViewById(R.id.get_sms_code);
		agreementCheckBox = (CheckBox) contentView.findViewById(R.id.cb);
		// Both buttons and the agreement label have this activity as their click listener, which
		// leads taps to customOnClick.
		registerButton.setOnClickListener(this);
		smsCodeButton.setOnClickListener(this);
		return contentView;
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and consumes the key; other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics page
		// session pairs up.
		MobclickAgent.onPageEnd("注册页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册页面");
		MobclickAgent.onResume(this);
	}

}
