package com.ralveno.songyao.payment;

import android.app.Activity;
import android.content.Context;

import com.ralveno.songyao.order.OrderShareDialog;
import com.ralveno.songyao.share.ShareManager;

/**
 * The share popup of a just paid order (on arrival and on the share button).
 */
final class PaymentShareDialog extends OrderShareDialog {

	PaymentShareDialog(Activity activity, Context owner, ShareManager manager, int type) {
		// The same type fills both of the parent's type parameters.
		super(activity, owner, manager, type, type);
	}
}
