package com.ralveno.songyao.statistics;

/**
 * Umeng event tracker of the multi-shop cart. Each method sends one event named like the method,
 * with its arguments as values keyed by parameter name.
 */
public final class AnalyticsTracker {

	/**
	 * The class keeps no state, so the one shared instance is all callers need.
	 */
	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

	public static AnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackCartView(String productIds, String skuIds) {
		// The tracker it sends through is named in full because it has the same simple name as
		// this class, so it cannot be imported here.
		com.ralveno.songyao.analytics.AnalyticsTracker.send("trackCartView", "productIds", productIds, "skuIds", skuIds);
	}

	public void trackEditCart() {
		com.ralveno.songyao.analytics.AnalyticsTracker.send("trackEditCart");
	}

	public void trackSelectProduct() {
		com.ralveno.songyao.analytics.AnalyticsTracker.send("trackSelectProduct");
	}

	public void trackSettlement(String productIds, String skuIds) {
		com.ralveno.songyao.analytics.AnalyticsTracker.send("trackSettlement", "productIds", productIds, "skuIds", skuIds);
	}
}
