/*
 * Edits the user's real name. The current name comes from the curRealName intent extra and the
 * edited name is checked for allowed characters and weighted length. It is then sent with
 * UpdateNickRequest through DataServer. The reply returns through basicHandler to
 * inflateContentViews, which on success reopens MainActivity and closes this screen.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.request.UpdateNickRequest;
import com.ralveno.songyao.response.UpdateNickResponse;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

public class RealNameActivity extends BaseActivity {

	private final static int MAX_NAME_LENGTH = 10;
	EditText nameEdit;
	int minNameLength, maxNameLength;
	/**
	 * The watcher is attached in initContentView, before handleCreate fills in the current name,
	 * so it also sees that first setText.
	 */
	TextWatcher nameWatcher = new NameTextWatcher(this);

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_update_real_name, null);
		setTitleText("更改姓名");
		nameEdit = (EditText) contentView.findViewById(R.id.et_update_real_name);
		nameEdit.addTextChangedListener(nameWatcher);
		contentView.findViewById(R.id.edit_clear).setOnClickListener(this);
		return contentView;
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		nameEdit.setText(getIntent().getStringExtra("curRealName"));
		// Places the cursor after the prefilled name.
		nameEdit.setSelection(nameEdit.getText().toString().length());
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		AnalyticsTracker.getInstance().onRealNameRestart();
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.edit_clear:
			nameEdit.setText("");
			break;
		default:
			break;
		}
	}

	public void saveNick(View v) {
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			showToast("请输入姓名");
		} else {
			String nick = nameEdit.getText().toString().trim();

			// The name must be one or more characters from a set that includes ASCII letters,
			// digits, underscore, hyphen and the CJK ideographs U+4E00 to U+9FA5; inner spaces
			// fail the check.
			if (!nick.matches("[[A-Za-z0-9_]|\\-|[一-龥]]+"))
				showToast("姓名格式不正确");
			else if (getNameLength(nick) < 4 || getNameLength(nick) > 10) {
				showToast("请输入正确的长度");
			} else {
				if (!TextUtils.isEmpty(nick)) {
					UpdateNickRequest updateNickRequest = new UpdateNickRequest();
					updateNickRequest.realName = nick;
					DataServer.asyncGetData(updateNickRequest, UpdateNickResponse.class, basicHandler);
				}
			}
		}
	}

	@Override
	protected void inflateContentViews(Object object) {
		super.inflateContentViews(object);
		if (object instanceof UpdateNickResponse) {
			UpdateNickResponse response = (UpdateNickResponse) object;
			if (response.code == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				// On success MainActivity opens with homeSelectPosition 3 and this screen
				// finishes, so back does not return to the form.
				intent.putExtra("homeSelectPosition", 3);
				startActivity(intent);
				this.finish();
			}
		}
	}

	// 汉字计为2个长度，其余字符计为1个
	private int getNameLength(String nick) {
		int length = 0;
		for (int i = 0; i < nick.length(); i++) {
			String chas = nick.substring(i, i + 1);
			// Each character is tested as a one-character substring against the same CJK range
			// that saveNick accepts.
			if (chas.matches("[一-龥]")) {
				length += 2;
			} else
				length++;
		}
		return length;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same page name, so the two calls
		// must stay paired.
		MobclickAgent.onPageStart("更改姓名页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("更改姓名页");
		MobclickAgent.onPause(this);
	}
}
