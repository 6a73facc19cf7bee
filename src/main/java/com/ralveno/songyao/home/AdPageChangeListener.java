/*
 * Keeps the dots and the auto-advance timer in step with the ad pager. A newly selected page
 * redraws the dots and sends its position to HomeHandler as message 4, and scroll state changes
 * pause or restart the timer.
 */
package com.ralveno.songyao.home;

import android.os.Message;
import android.support.v4.view.ViewPager;

final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

	final HomeActivity activity;
	
	AdPageChangeListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrolled(int pos, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int pos) {
		activity.updatePointIndicator(pos);
		activity.handler.sendMessage(Message.obtain(activity.handler, 4, pos, 0));
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
		// State 0 is ViewPager idle, which re-arms the six-second tick; state 1 is dragging, and
		// message 2 only clears any pending tick.
		case 0:
			activity.handler.sendEmptyMessageDelayed(1, 6000);
			break;
		case 1:
			activity.handler.sendEmptyMessage(2);
			break;
		}
	}
}
