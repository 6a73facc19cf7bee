package com.ralveno.songyao.share;

import android.app.Activity;
import android.os.Handler;

import com.umeng.socialize.controller.SnsPostListener;

/**
 * The app's one share manager and where share results go: the handler set by the screen that
 * shares gets 20000 for a sent share (then, for a logged-in user, the share-coupon reply) and -1
 * for a failed one.
 */
public final class ShareUtils {
	/** The Umeng share service the app uses. */
	public static final String SHARE_CHANNEL = "com.umeng.share";
	/**
	 * The same value as SHARE_CHANNEL.
	 */
	public static final String SHARE_KEY = SHARE_CHANNEL;

	public static String inviteContent = "我在送药买药，足不出户，送药上门。快来下载送药吧！http://m.shop.example/download.html";

	/** True from the start of a share until its result, so that a second tap does not share again. */
	public static boolean isSharing;

	public static final SnsPostListener shareListener = new ShareResultListener();

	/**
	 * ShareResultListener reads both fields. With a null handler, results are not reported and no
	 * coupons are asked for.
	 */
	static Handler handler;
	static int shareType;
	private static ShareManager shareManager;

	private ShareUtils() {
	}

	public static void setHandler(Handler resultHandler) {
		handler = resultHandler;
	}

	public static void registerHandler(Handler resultHandler) {
		setHandler(resultHandler);
	}

	/**
	 * One manager serves the whole app: the first call creates it, and the activity argument is
	 * not used.
	 */
	public static ShareManager getShareManager(Activity activity) {
		if (shareManager == null) {
			shareManager = new ShareManager();
		}
		return shareManager;
	}

	public static ShareManager createShareManager(Activity activity) {
		return getShareManager(activity);
	}
}
