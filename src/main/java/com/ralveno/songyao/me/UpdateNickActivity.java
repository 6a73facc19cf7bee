/*
 * Screen for changing the nickname. A text watcher limits typing to a weighted length of 12.
 * Saving checks that the input is not empty, matches the allowed-character pattern and has a
 * length from 4 to 12, and then sends an update request. Only a successful reply stores the new
 * nickname locally and returns to the main screen.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.request.UpdateNickRequest;
import com.ralveno.songyao.response.UpdateNickResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

public class UpdateNickActivity extends BaseActivity{
	/**
	 * 修改后的昵称
	 */
	EditText nickInput;
	/**
	 * Caret positions that NickLengthWatcher saves and changes while it trims text.
	 */
	int selectionStart;
	int selectionEnd;
	
	/**
	 * 计算字符串长度：汉字计2，其他字符计1
	 * @param str
	 * @return 字符串的总长度
	 */
	static int getNickLength(String str){
		// Each character that matches the range adds 2 and any other adds 1. Example: "ab中" gives
		// 1 + 1 + 2 = 4.
		int result = 0;
		int len = str.length();
		for (int i = 0; i < len; i++) {
			result += (str.substring(i, i+1).matches("[\u4e00-\u9fa5]"))?2:1;
		}
		return result;
	}
	
	/**
	 * Built when the instance is created, so the watcher already exists when initContentView
	 * attaches it.
	 */
	TextWatcher nickWatcher = new NickLengthWatcher(this);

	@Override
	public void handleCreate() {
		super.handleCreate();
		
		String curNick = getIntent().getStringExtra("curNick");
		nickInput.setText(curNick);
		// Moves the caret to the end of the current nickname, where the watcher trims if the limit
		// is passed.
		nickInput.setSelection(nickInput.getText().toString().length());
	}
	
	@Override
	protected void inflateContentViews(Object responseBean) {
		super.inflateContentViews(responseBean);
		if (responseBean instanceof UpdateNickResponse) {
			UpdateNickResponse response = (UpdateNickResponse)responseBean;
			if (response.code == response.CODE_SUCCESS) {
				// The stored value is read back from the field, so it is the trimmed text that was
				// checked.
				NAccountManager.setNickName(nickInput.getText().toString().trim());
				//跳回我的页面
				Intent intent = new Intent(this, MainActivity.class);
				// Position 3 is passed to MainActivity as homeSelectPosition when the screen
				// returns there.
				intent.putExtra("homeSelectPosition", 3);
				startActivity(intent);
				finish();	
			}
		}
	}
	
	@Override  
	public void onPause() {  
	    super.onPause();  
	    com.umeng.analytics.MobclickAgent.onPageEnd("更改用户名页");  
	    com.umeng.analytics.MobclickAgent.onPause(this);  
	}  
	  
	@Override  
	public void onResume() {  
	    super.onResume();  
	    com.umeng.analytics.MobclickAgent.onPageStart("更改用户名页");  
	    com.umeng.analytics.MobclickAgent.onResume(this);  
	}  

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_update_nick, null);
		showTitle((Object) "更改昵称");
		nickInput = (EditText) contentView.findViewById(R.id.et_update_nick);
		nickInput.addTextChangedListener(nickWatcher);
		return contentView;
	}
	
	/**点击保存*/
	public void saveNick(View view){
		// The checks run in order and show one toast for the first failure. Example: "ab" passes
		// the pattern but has length 2, so it fails the 4 to 12 check; "张三" has length 4 and is
		// sent.
		if(TextUtils.isEmpty(nickInput.getText().toString().trim())){
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else if(!nickInput.getText().toString()
				.trim().matches("[[A-Za-z0-9_]|\\-|[\u4e00-\u9fa5]]+")){
			Toast.makeText(this, "昵称格式不正确", Toast.LENGTH_SHORT).show();
		} else if(getNickLength(nickInput.getText().toString().trim()) < 4
				||getNickLength(nickInput.getText().toString().trim()) > 12){
			Toast.makeText(this, "请输入正确的长度", Toast.LENGTH_SHORT).show();
		} else {
			String newNick = nickInput.getText().toString().trim();
			UpdateNickRequest request = null;
			if(!TextUtils.isEmpty(newNick)){
				// The local nickname is stored only after the server reports success.
				request = new UpdateNickRequest(newNick);
				DataServer.asyncGetData(request, UpdateNickResponse.class, basicHandler);
			}
		}
	}
	
}
