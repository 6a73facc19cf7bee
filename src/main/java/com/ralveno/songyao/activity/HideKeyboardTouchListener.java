/*
 * On any touch, calls the product list activity's toggleKeyboard with true. It then returns false,
 * so the touch still reaches the view's normal handling.
 */
package com.ralveno.songyao.activity;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
	final ProductListActivity activity;

	HideKeyboardTouchListener(final ProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {

		activity.toggleKeyboard(true);

		return false;
	}
}
