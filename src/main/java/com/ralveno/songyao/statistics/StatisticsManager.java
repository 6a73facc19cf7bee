package com.ralveno.songyao.statistics;

import com.ralveno.songyao.analytics.AnalyticsTracker;

/**
 * Umeng event tracker of the category screens. Each method sends one event named
 * like the method, with its arguments as values keyed by parameter name.
 */
public final class StatisticsManager {

	/**
	 * The class keeps no state, so one shared instance serves every screen.
	 */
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

	/**
	 * This event is separate from onCategoryViewed even though it carries the same value, so the
	 * two counts do not mix.
	 */
	public void recordCategory(String categoryName) {
		AnalyticsTracker.send("recordCategory", "categoryName", categoryName);
	}

	public void recordSearchClick() {
		AnalyticsTracker.send("recordSearchClick");
	}
}
