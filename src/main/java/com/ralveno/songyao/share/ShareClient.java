package com.ralveno.songyao.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;

/**
 * What the share popups need of the share manager: the content to share, the share itself, and
 * listeners for its results.
 */
public interface ShareClient {
	void setShareTitle(String title);

	void setShareContent(String content);

	void setShareLink(String link);

	/**
	 * Shares to the platform; type names the share (invite 9, product 8, order 2, payment 11) for the
	 * share-coupon request that follows a successful share.
	 */
	void share(Activity activity, SHARE_MEDIA media, int type);

	void addCallback(SnsPostListener listener);

	void removeCallback(SnsPostListener listener);
}
