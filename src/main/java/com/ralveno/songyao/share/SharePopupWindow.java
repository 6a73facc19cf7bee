package com.ralveno.songyao.share;

import android.app.Activity;

/**
 * The share popup of the newer product detail screen; its share text replaces the content.
 */
public class SharePopupWindow extends ShareDialog {

	public SharePopupWindow(Activity activity, ShareClient client, int type, int source) {
		super(activity, client, type, source);
	}

	public void setShareText(String text) {
		setContent(text);
	}
}
