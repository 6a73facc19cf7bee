/*
 * Opens the given URL in WebViewActivity when an ad image is tapped; HomeActivity creates one of
 * these for each ad with a non-empty target URL.
 */
package com.ralveno.songyao.home;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.webview.WebViewActivity;

final class WebLinkClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	final String url;
	
	WebLinkClickListener(HomeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

}
