package com.ralveno.songyao.order;

import android.app.Activity;
import android.content.Context;

import com.ralveno.songyao.share.ShareManager;

/**
 * The share popup of a just submitted order (on arrival and on the share button).
 */
final class ShareOrderTask extends OrderShareDialog {

	ShareOrderTask(Activity activity, Context owner, ShareManager manager, int type) {
		// type is passed twice: once as the share type and once as the source.
		super(activity, owner, manager, type, type);
	}
}
