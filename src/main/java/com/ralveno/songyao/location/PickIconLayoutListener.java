/*
 * Runs once, after the pick icon's first layout. It records the icon's screen position in the
 * activity's screenLocation, then slides the icon up by its own height.
 */
package com.ralveno.songyao.location;

import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;

/**
 * Once MapPickActivityOld's pick icon is laid out, lifts it by its height over 300 ms (once).
 */
final class PickIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MapPickActivityOld activity;

	PickIconLayoutListener(MapPickActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first, so later layout passes never start the slide again.
		activity.pickIconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.pickIconView.getLocationOnScreen(activity.screenLocation);
		// The height is only known after layout; before it, getHeight gives 0 and the slide would
		// not move.
		activity.pickAnimation = new TranslateAnimation(0, 0, 0, -activity.pickIconView.getHeight());
		activity.pickAnimation.setDuration(300);
		activity.pickIconView.startAnimation(activity.pickAnimation);
	}
}
