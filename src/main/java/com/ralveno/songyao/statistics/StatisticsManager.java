package com.ralveno.songyao.statistics;

import com.ralveno.songyao.analytics.AnalyticsTracker;

/**
 * Umeng event tracker of the category and 2.1.0 detail screens. Each method sends one event named
 * like the method, with its arguments as values keyed by parameter name.
 */
public final class StatisticsManager {

	private static final StatisticsManager INSTANCE = new StatisticsManager();

	public static StatisticsManager getInstance() {
		return INSTANCE;
	}

	public void onCategoryViewed(String categoryName) {
		AnalyticsTracker.send("onCategoryViewed", "categoryName", categoryName);
	}

	public void onSearchClicked() {
		AnalyticsTracker.send("onSearchClicked");
	}

	public void recordCategory(String categoryName) {
		AnalyticsTracker.send("recordCategory", "categoryName", categoryName);
	}

	public void recordSearchClick() {
		AnalyticsTracker.send("recordSearchClick");
	}

	public void trackAddToCart(String productInfo, String skuInfo) {
		AnalyticsTracker.send("trackAddToCart", "productInfo", productInfo, "skuInfo", skuInfo);
	}

	public void trackDescriptionClick() {
		AnalyticsTracker.send("trackDescriptionClick");
	}

	public void trackDescriptionOpen() {
		AnalyticsTracker.send("trackDescriptionOpen");
	}

	public void trackPrescriptionClick() {
		AnalyticsTracker.send("trackPrescriptionClick");
	}

	public void trackProductView(String productId, String productInfo, String skuId) {
		AnalyticsTracker.send("trackProductView", "productId", productId, "productInfo", productInfo, "skuId", skuId);
	}

	public void trackServiceCall() {
		AnalyticsTracker.send("trackServiceCall");
	}

	public void trackShopInfoClick() {
		AnalyticsTracker.send("trackShopInfoClick");
	}
}
