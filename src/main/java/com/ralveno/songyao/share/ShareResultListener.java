package com.ralveno.songyao.share;

import android.os.Handler;

import com.ralveno.songyao.request.SendCouponsRequest;
import com.ralveno.songyao.response.SendCouponsResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Ends a share: tells the sharing screen's handler, and after a successful share asks the server for
 * the share coupons of its type.
 */
final class ShareResultListener implements SnsPostListener {

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int code) {
		// Cleared before anything else, even when no handler is set, so that the next share can
		// start.
		ShareUtils.isSharing = false;
		Handler handler = ShareUtils.handler;
		if (handler == null) {
			return;
		}
		if (code != UMSocialService.SUCCESS) {
			handler.sendEmptyMessage(-1);
			return;
		}
		handler.sendEmptyMessage(20000);
		// Only a logged-in user asks for coupons. The reply goes to the same handler.
		if (NAccountManager.hasLogin()) {
			SendCouponsRequest request = new SendCouponsRequest();
			request.type = ShareUtils.shareType;
			DataServer.asyncGetData(request, SendCouponsResponse.class, handler);
		}
	}
}
