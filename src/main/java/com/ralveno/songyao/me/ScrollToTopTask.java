/*
 * Runnable that scrolls the current-reservation list to its first row.
 */
package com.ralveno.songyao.me;

final class ScrollToTopTask implements Runnable {
	final ReservationActivity activity;
	ScrollToTopTask(ReservationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.currentListView.setSelection(0);
	}
}
