/*
 * Resets the account password using an SMS verification code. initContentView fills the username
 * field from the account manager. The code button sends an SMS request for that number. The reset
 * button is handled by ResetPwdClickListener. Responses arrive in inflateContentViews: a
 * successful SMS request starts a countdown thread that reports through timerHandler, and a
 * successful reset closes the screen.
 */
package com.ralveno.songyao.activity;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.response.ResetPwdResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

public class ResetActivity extends BaseActivity{

	EditText smsCodeInput,passwordInput,repasswordInput;
	private EditText usernameInput;
	private Button resetButton;
	Button smsCodeButton;
	private String userName;
	Handler timerHandler = new SmsCountdownHandler(this);

	// 计算文本长度，中文字符按两个计算
	static int getTextLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.substring(i, i + 1).matches("[\u4e00-\u9fa5]")) {
				length += 2;
			} else {
				length++;
			}
		}
		return length;
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		
		switch (v.getId()) {
		case R.id.get_sms_code:				
			SMSCodeRequest request = new SMSCodeRequest();
			// The phone number is taken from the trimmed username field when the button is
			// pressed, not from the stored userName.
			request.tel = usernameInput.getText().toString().trim();
			request.msgType=4;
			DataServer.asyncGetData(request, SMSCodeResponse.class, basicHandler);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		showTitle("重置密码");
		// resetButton is assigned in initContentView, so that method must have run before this
		// line.
		resetButton.setOnClickListener(new ResetPwdClickListener(this));
	}

	@Override
	protected void inflateContentViews(Object response) {
		
		//重置密码成功
		if (response instanceof ResetPwdResponse) {
			ResetPwdResponse res=(ResetPwdResponse) response;
			if(res.code==0){
				Toast.makeText(this, "重置密码成功", Toast.LENGTH_LONG).show();
				finish();
			}else if (res.msg!=null&&res.msg.length()>0) {
				Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();
			}
		}else if(response instanceof SMSCodeResponse){
			SMSCodeResponse res = (SMSCodeResponse) response;
			if (res.code == 0) {
				Toast.makeText(this, getString(R.string.sms_success), Toast.LENGTH_SHORT).show();
				// The countdown starts only after the server accepts the SMS request.
				new SmsCountdownThread(this).start();
			} else if (res.msg != null && res.msg.length() > 0)
				Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();	
			}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_reset, null);
		resetButton=(Button) contentView.findViewById(R.id.btn_reset);
		smsCodeButton = (Button) contentView.findViewById(R.id.get_sms_code);
		smsCodeButton.setOnClickListener(this);
		repasswordInput = (EditText) contentView.findViewById(R.id.repassword);
		passwordInput = (EditText) contentView.findViewById(R.id.password);
		smsCodeInput = (EditText) contentView.findViewById(R.id.sms_code);
		usernameInput=(EditText) contentView.findViewById(R.id.username);
		userName=NAccountManager.getUserName();
		usernameInput.setText(userName);
		 
		return contentView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("重置密码页");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("重置密码页");
		MobclickAgent.onResume(this);
	}
}
