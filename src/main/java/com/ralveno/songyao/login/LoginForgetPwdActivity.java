/*
 * Runs a phone-number and SMS-code screen that either resets a password or logs in quickly,
 * depending on the "login" intent extra. The user asks for a text or voice code and then submits
 * the phone number and code. Each request goes out through DataServer with basicHandler, and
 * inflateContentViews handles the replies by their type. smsType and the disabled voice button
 * carry state from a code request to its reply, and a successful login stores the account and
 * opens the main screen.
 */
package com.ralveno.songyao.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.request.ForgetPasswordRequest;
import com.ralveno.songyao.request.LoginQuickRequest;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

public class LoginForgetPwdActivity extends BaseActivity {
    
    public static final int RESULT_LOGIN_OK = 200;//登录成功后返回
   
	EditText usernameEdit;
	private EditText smsCodeEdit;//验证码
	private TextView loginButton;
	TextView getSmsCodeButton;//短信验证码

	/**
	 * Read from the "login" extra with a default of 1: 1 selects the password-reset request and
	 * SMS message type 4, and any other value selects the quick-login request and type 3.
	 */
	private int loginMode;
	
	TextView voiceCodeTips;
	TextView getVoiceCodeButton;//等同于sms,当点击这个按钮时需要发送语音验证码
	/**
	 * Kind of code last requested, 0 for text or 1 for voice. It is set before validation so the
	 * reply handler knows which UI to update.
	 */
	private int smsType = 0;
	
	Handler handler = new ForgetPwdHandler(this);
	/**
	 * Passed as the "login" extra to RegisterActivity.
	 */
	private static int LOGIN_TYPE = 2;
	
	@Override
	public void handleCreate() {
        initTitleBar();
        loginMode = getIntent().getIntExtra("login", 1);
        // loginButton is assigned only in initContentView, so that must have run before this line.
        loginButton.setText("提交");
        setTitleText("找回密码");
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.login_forget_pwd, null);
		usernameEdit = (EditText) contentView.findViewById(R.id.username);
		smsCodeEdit = (EditText) contentView.findViewById(R.id.sms_code);
		getSmsCodeButton = (TextView) contentView.findViewById(R.id.get_sms_code);
		loginButton = (TextView) contentView.findViewById(R.id.login_btn);
		
		getSmsCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		
		voiceCodeTips = (TextView) contentView.findViewById(R.id.voiceCodeTips);
		getVoiceCodeButton = (TextView) contentView.findViewById(R.id.getVoiceCode);
		getVoiceCodeButton.setOnClickListener(new VoiceCodeClickListener(this));
		
		return contentView;
	}
	@Override
	protected void customOnClick(View view) {
		switch (view.getId()) {
        case R.id.login_btn:
            submit();
            break;
		case R.id.get_sms_code:
            AnalyticsTracker.getInstance().trackGetSmsCodeClick();
        	requestSmsCode(0);
            break;
        default:
            break;
		}
	}
	
	private void submit(){
		// Checks run in order: empty phone, empty code, then phone format. Only the first failure
		// is toasted, and nothing is sent.
		if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            showToast("手机号为空，请填写手机号");
            return;
	    } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
	        showToast(R.string.sms_code_alert);
	        return;
        } else if(!CommonUtils.isMobileNumber(usernameEdit.getText().toString().trim())) {
        	showToast(getString(R.string.register_username_reg));
            return;
        }
		// Both request types send the same trimmed fields and are parsed as LoginRegisterResponse,
		// so one success path serves either mode.
		if(loginMode == 1){
			ForgetPasswordRequest request = new ForgetPasswordRequest();
			request.userName = usernameEdit.getText().toString().trim();
			request.smsCode = smsCodeEdit.getText().toString().trim();
			DataServer.asyncGetData(request, LoginRegisterResponse.class, basicHandler);
		}else{
			LoginQuickRequest request = new LoginQuickRequest();
			request.userName = usernameEdit.getText().toString().trim();
			request.smsCode = smsCodeEdit.getText().toString().trim();
			DataServer.asyncGetData(request, LoginRegisterResponse.class, basicHandler);
		}
	}
	
	void requestSmsCode(int type) {
		smsType = type;
		if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
            showToast("手机号为空，请填写手机号");
            return;
        } else if(!CommonUtils.isMobileNumber(usernameEdit.getText().toString().trim())) {
        	showToast(getString(R.string.register_username_reg));
            return;
        }

		SMSCodeRequest request = new SMSCodeRequest();
		request.tel = usernameEdit.getText().toString();
		if (loginMode == 1) {
			request.msgType = 4;
		} else {
			request.msgType = 3;
		}
		// 0短信验证码 1语音验证码
		request.type = type;
		// Stays disabled until the matching SMSCodeResponse re-enables it, which blocks repeat
		// taps while a request is pending.
		getVoiceCodeButton.setEnabled(false);
        DataServer.asyncGetData(request, SMSCodeResponse.class, basicHandler);
	}
	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		// A code of 0 means success; any other code shows the server message, but only when that
		// message is non-empty.
		if (data instanceof LoginRegisterResponse) {
            LoginRegisterResponse rsp = (LoginRegisterResponse) data;
            if(rsp.code == 0){
                // Login info and the nickname are stored before the result is set, then
                // MainActivity opens at position 3 and this screen finishes.
                LocationPrefs.saveLoginInfo(rsp.data);
                NAccountManager.setNickName(rsp.data.nickName);
                setResult(RESULT_LOGIN_OK);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("homeSelectPosition", 3);
                startActivity(intent);
                finish();
            }else{
            	if(!(rsp.msg == null || rsp.msg.length() <= 0)){
            		showToast(rsp.msg);
        		}
            }
        } else if (data instanceof SMSCodeResponse) {
        	getVoiceCodeButton.setEnabled(true);
        	SMSCodeResponse rsp = (SMSCodeResponse) data;
            if (rsp.code == 0) {
            	// A text code starts the countdown thread, while a voice code hides the voice
            	// button and shows the sending notice instead.
            	if (smsType == 0) {
                	// 只有通过短信获取验证码才显示倒计时
                	showToast(R.string.sms_success);
                	new Thread(new SmsCountdownTask(this)).start();
				}else if (smsType == 1) {
					 getVoiceCodeButton.setVisibility(View.GONE);
					 voiceCodeTips.setText(getString(R.string.voice_code_sending));
				}
            	
            }else{
            	if(!(rsp.msg == null || rsp.msg.length() <= 0)){
            		showToast(rsp.msg);
        		}
            }
        } 
	}

	@Override
	public void goToRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("login", LOGIN_TYPE);
		startActivity(intent);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("快速登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("快速登录");
        MobclickAgent.onPause(this);
    }
}
