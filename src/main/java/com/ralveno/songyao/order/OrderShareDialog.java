package com.ralveno.songyao.order;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.ralveno.songyao.share.ShareDialog;
import com.ralveno.songyao.share.ShareManager;

/**
 * The share popup of an order (its detail, a just submitted or a just paid one), opened at the
 * bottom of the screen as soon as it is made; type names the share for the share-coupon request.
 */
public class OrderShareDialog extends ShareDialog implements Runnable {

	protected OrderShareDialog(Activity activity, Context owner, ShareManager manager, int type, int source) {
		// owner is neither passed on nor kept; the activity's window hosts the popup.
		super(activity, manager, type, source);
		// posted, so that a popup made while the screen is being created opens once its window is up
		activity.getWindow().getDecorView().post(this);
	}

	@Override
	public final void run() {
		// Skipped when the screen finished before the posted run came round.
		if (!activity.isFinishing()) {
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
}
