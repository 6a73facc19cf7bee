/*
 * Shows the signed-in user's account screen. handleCreate fills a name line and a phone line from
 * NAccountManager and wires three rows to customOnClick, which opens the password reset screen, a
 * logout confirmation dialog or the nickname editor. initContentView must inflate the layout
 * before handleCreate looks up its views, and onResume/onPause bracket the page for MobclickAgent
 * analytics.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.me.UpdateNickActivity;
import com.soldaren.NAccountManager;
import com.umeng.analytics.MobclickAgent;

public class MyAccountActivity extends BaseActivity {

    private static int maxCount = 3;

    private TextView nameView;
	@Override
	protected void customOnClick(View v) {
		// The superclass call runs first for every click; ids other than the three below do
		// nothing more here.
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.tv_myAccount_resetPwd://重设密码
			Intent intent1 = new Intent(this, ResetActivity.class);
			startActivity(intent1);
			break;
		case R.id.login_btn://退出登录
            // Nothing is logged out in this method; the dialog hands its result to
            // LogoutConfirmCallback.
            new ConfirmDialogBuilder(this)
                    .setTitle(getString(R.string.prompt))
                    .setMessage(getString(R.string.exit_login_alert))
                    .setPositiveButton(getString(R.string.ok))
                    .setNegativeButton(getString(R.string.cancel))
                    .setListener(new LogoutConfirmCallback(this))
                    .show();
			break;
		case R.id.rl_myaccount_nick://修改昵称
            Intent intent = new Intent(this, UpdateNickActivity.class);
            // Sends whatever name is on screen, which may be the username fallback set in
            // handleCreate rather than a stored nickname.
            intent.putExtra("curNick", nameView.getText().toString());
            startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		showTitle("我的账户");

		TextView resetPwdTV = (TextView)contentView.findViewById(R.id.tv_myAccount_resetPwd);
		TextView phoneTV = (TextView)contentView.findViewById(R.id.tv_myAccount_showphone);
        this.nameView = (TextView) contentView.findViewById(R.id.tv_showname);
		TextView loginoutBtn = (TextView)contentView.findViewById(R.id.login_btn);

		// A null or empty nickname falls back to the username.
		if(TextUtils.isEmpty(NAccountManager.getNickName())) {
            nameView.setText(NAccountManager.getUserName());
        } else {
            nameView.setText(NAccountManager.getNickName());
        }
        LinearLayout nickView = (LinearLayout) contentView.findViewById(R.id.rl_myaccount_nick);
		resetPwdTV.setOnClickListener(this);
		loginoutBtn.setOnClickListener(this);
        nickView.setOnClickListener(this);

        // The phone line is filled from getUserName(), the same value used as the name fallback
        // above.
        phoneTV.setText(NAccountManager.getUserName());
	}

	@Override
	public View initContentView() {
		// Stores the inflated root in contentView; handleCreate resolves every view through it, so
		// this must run first.
		contentView = getLayoutInflater().inflate(R.layout.activity_myaccount, null);
		return contentView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的账户页面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的账户页面");
		MobclickAgent.onResume(this);
	}

}
