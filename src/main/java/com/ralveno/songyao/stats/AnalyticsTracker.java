package com.ralveno.songyao.stats;

/**
 * Umeng event tracker of the invoice and product list screens. Each method sends one event named
 * like the method, with its arguments as values keyed by parameter name.
 */
public final class AnalyticsTracker {

	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

	public static AnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void onInvoiceInfoOpened() {
		// The tracker is named in full because an import would clash with this class's own simple
		// name.
		com.ralveno.songyao.analytics.AnalyticsTracker.send("onInvoiceInfoOpened");
	}

	public void onProductListOpened(String shopCode) {
		com.ralveno.songyao.analytics.AnalyticsTracker.send("onProductListOpened", "shopCode", shopCode);
	}
}
