package com.ralveno.songyao.diagnosis;

/**
 * Brings the body-part page back to its top while its parts are still loading and pushing the
 * content down.
 */
final class RetryRunnable implements Runnable {
	final DiagnosisActivity activity;

	RetryRunnable(DiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Scrolls back to the very top, with both offsets zero.
		activity.placeScrollView.scrollTo(0, 0);
	}
}
