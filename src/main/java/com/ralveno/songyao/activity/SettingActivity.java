/*
 * Settings screen that inflates five tappable rows, makes this activity their click listener and
 * handles taps in customOnClick by view id. The rows clear application data, open a help page in
 * WebViewActivity, open SuggestionsActivity, start an Umeng update check, or toast the manifest
 * version name. handleCreate writes into versionTextView, so it needs initContentView to have
 * looked that view up first. Umeng page tracking starts in onResume and ends in onPause under the
 * same page name.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.me.SuggestionsActivity;
import com.ralveno.songyao.util.ViewUtils;
import com.ralveno.songyao.webview.WebViewActivity;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.AppUtils;

import java.io.File;

/**
 * 设置中心
 *
 */
public class SettingActivity extends BaseActivity {

	private RelativeLayout clearCacheLayout;

	private RelativeLayout commonProblemLayout;

	private RelativeLayout suggestionsLayout;

	private RelativeLayout updateLayout;

	private RelativeLayout aboutUsLayout;

	private TextView versionTextView;

	private int versionCode;

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.rl_setting_clear:
			// Data is cleared through the shared DataServer helper and then confirmed with a
			// toast; no row on this screen is redrawn afterwards.
			DataServer.cleanApplicationData();
			Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		// 常见问题
		case R.id.rl_setting_commonpro:
			// WebViewActivity gets the page address through putUrl and its screen title through
			// the "title" extra.
			Intent intent = new Intent(this, WebViewActivity.class);
			putUrl(intent, "http://www.pharmacy.example/mobiledoc/wenti.html");
			intent.putExtra("title", "常见问题");
			startActivity(intent);
			break;
		// 意见反馈
		case R.id.rl_setting_suggestions:
			Intent suggestIntent = new Intent(SettingActivity.this, SuggestionsActivity.class);
			startActivity(suggestIntent);
			break;
		case R.id.rl_setting_update:
			Toast.makeText(this, "正在检查版本更新", Toast.LENGTH_SHORT).show();
			// Starts a forced update check, then registers an UpdateResponseListener bound to this
			// activity for the update response.
			com.umeng.update.UmengUpdateAgent.forceUpdate(this);
			com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
			break;
		case R.id.rl_setting_aboutus:
			Toast.makeText(this, "当前版本为:" + AppUtils.getVersionNameInManifest(), Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}
	}

	@Override
	public final void onLeftTextClick() {
		super.onLeftTextClick();
		Toast.makeText(this, "返回", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		showTitle("设置");
		// A failure while reading manifest values only prints a stack trace and leaves the label
		// as it was, so screen creation still completes.
		try {
			String version = AppUtils.getVersionNameInManifest();
			versionCode = AppUtils.getVersionCodeInManifest();
			versionTextView.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View initContentView() {
		// The view is inflated with no parent, and each row looked up below gets this activity as
		// its click listener, so the ids tested in customOnClick come from these rows.
		contentView = getLayoutInflater().inflate(R.layout.activity_setting, null);

		clearCacheLayout = (RelativeLayout) contentView.findViewById(R.id.rl_setting_clear);
		clearCacheLayout.setOnClickListener(this);

		commonProblemLayout = (RelativeLayout) contentView.findViewById(R.id.rl_setting_commonpro);
		commonProblemLayout.setOnClickListener(this);

		suggestionsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_setting_suggestions);
		suggestionsLayout.setOnClickListener(this);

		updateLayout = (RelativeLayout) contentView.findViewById(R.id.rl_setting_update);
		updateLayout.setOnClickListener(this);

		aboutUsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_setting_aboutus);
		aboutUsLayout.setOnClickListener(this);

		versionTextView = (TextView) contentView.findViewById(R.id.tv_setting_version);
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so Umeng can pair the
		// start and end of the page.
		com.umeng.analytics.MobclickAgent.onPageEnd("设置页面");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("设置页面");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Builds paths for two image cache folders under the external cache directory and sizes
		// them; any error is only logged.
		File zoomImgCacheDir = new File(AppUtils.getExternalCacheDir(), "noodle_zoom_img");
		File cacheImgCacheDir = new File(AppUtils.getExternalCacheDir(), "noodle_cache_img");

		try {
			ViewUtils.getFileSize(zoomImgCacheDir);
			ViewUtils.getFileSize(cacheImgCacheDir);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
