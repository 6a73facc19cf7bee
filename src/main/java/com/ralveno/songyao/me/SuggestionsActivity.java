/*
 * Feedback form with a phone field and a content field. It checks the input and, if the checks
 * pass, sends a suggestions request asynchronously. When the reply reports success, a toast shows
 * and the screen closes. On failure the server's message is shown, if there is one.
 */
package com.ralveno.songyao.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.SuggestionsRequest;
import com.ralveno.songyao.response.SuggestionsResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

public class SuggestionsActivity extends BaseActivity {

	private EditText usernameInput;
	private EditText contentInput;
	private String phone;
	private String content;

	@Override
	protected void customOnClick(View view) {
		super.customOnClick(view);
		// Only the submit button is handled here; other ids go to the base class alone.
		switch (view.getId()) {
			case R.id.login_btn:
				// Both fields are trimmed, so input that is only spaces counts as empty.
				phone = usernameInput.getText().toString().trim();
				content = contentInput.getText().toString().trim();
				// The checks run in order and show one toast for the first failure: empty phone,
				// then a phone that does not start with "1", then empty content. The request is
				// sent only when all three pass.
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (!phone.startsWith("1")) {
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(content)) {
					Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
				}
				else {
					DataServer.asyncGetData(new SuggestionsRequest(phone, content), SuggestionsResponse.class, basicHandler);
				}
				break;
		}

	}

	@Override
	public void handleCreate() {
		super.handleCreate();

		usernameInput = (EditText) contentView.findViewById(R.id.et_username);
		contentInput = (EditText) contentView.findViewById(R.id.et_content);
		// When a user is logged in, the account user name is put in the phone field. The user can
		// still edit it before sending.
		if (NAccountManager.hasLogin()) {
			usernameInput.setText(NAccountManager.getUserName());
		}

		Button loginButton = (Button) contentView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);

	}

	@Override
	protected void inflateContentViews(Object responseBean) {
		super.inflateContentViews(responseBean);
		if (responseBean instanceof SuggestionsResponse) {
			SuggestionsResponse response = (SuggestionsResponse)responseBean;
			// The screen closes only on success. After a failure it stays open so the user can
			// send again.
			if (response.code == response.CODE_SUCCESS) {
				//提交意见成功
				Toast.makeText(this, "提交意见成功",Toast.LENGTH_SHORT).show();
				finish();
			} else if (response.msg != null && response.msg.length() > 0) {
				//提交意见失败
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_suggestion, null);
		// The title is set here, while the content view is built.
		showTitle((Object) "意见反馈");
		return contentView;
	}

	@Override  
	public void onPause() {  
	    super.onPause();  
	    com.umeng.analytics.MobclickAgent.onPageEnd("意见反馈");  
	    com.umeng.analytics.MobclickAgent.onPause(this);  
	}  
	  
	@Override  
	public void onResume() {  
	    super.onResume();  
	    com.umeng.analytics.MobclickAgent.onPageStart("意见反馈");  
	    com.umeng.analytics.MobclickAgent.onResume(this);  
	} 

}
