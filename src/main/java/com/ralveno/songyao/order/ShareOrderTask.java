package com.ralveno.songyao.order;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.ralveno.songyao.share.ShareDialog;
import com.ralveno.songyao.share.ShareManager;

/**
 * The share popup of a just submitted order, opened at the bottom of the screen as soon as it is
 * made (on arrival and on the share button); type names the share for the share-coupon request.
 */
final class ShareOrderTask extends ShareDialog implements Runnable {

	ShareOrderTask(Activity activity, Context owner, ShareManager manager, int type) {
		super(activity, manager, type, type);
		// posted, so that a popup made while the screen is being created opens once its window is up
		activity.getWindow().getDecorView().post(this);
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
}
