package com.ralveno.songyao.location;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.webview.WebViewActivity;

/**
 * "查看支持配送的地址" in MapSwitchActivity's no-delivery dialog: closes it and opens the shops map page.
 */
final class NoDeliveryShopMapListener implements View.OnClickListener {
	final MapSwitchActivity activity;

	NoDeliveryShopMapListener(MapSwitchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Closed first, so the dialog isn't still over MapSwitchActivity when the web page is
		// left.
		activity.noDeliveryDialog.dismiss();
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The page's address goes in the "url" extra, read by WebViewActivity.
		intent.putExtra("url", MapSwitchActivity.SHOPS_MAP_URL);
		activity.startActivity(intent);
	}
}
