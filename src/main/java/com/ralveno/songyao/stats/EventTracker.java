/*
 * A stateless singleton: each method forwards to the static AnalyticsTracker.send with only an
 * event name, equal to the method's own name, and no key-value pairs. Callers reach it through
 * getInstance; with no fields, calls share nothing and may come in any order.
 */
package com.ralveno.songyao.stats;

import com.ralveno.songyao.analytics.AnalyticsTracker;

/**
 * Umeng event tracker of the "me" screen. Each method sends one event named like the method, with
 * its arguments as values keyed by parameter name.
 */
public final class EventTracker {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final EventTracker INSTANCE = new EventTracker();

	public static EventTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * The event name is a string literal, so renaming a method leaves the reported event
	 * unchanged; keep the two matched by hand.
	 */
	public void trackAddressClick() {
		AnalyticsTracker.send("trackAddressClick");
	}

	public void trackAskDoctorClick() {
		AnalyticsTracker.send("trackAskDoctorClick");
	}

	public void trackCallServiceClick() {
		AnalyticsTracker.send("trackCallServiceClick");
	}

	public void trackCommonProblemClick() {
		AnalyticsTracker.send("trackCommonProblemClick");
	}

	public void trackComplaintClick() {
		AnalyticsTracker.send("trackComplaintClick");
	}

	public void trackDdbShopClick() {
		AnalyticsTracker.send("trackDdbShopClick");
	}

	/**
	 * The Click and Opened events have separate names, so a tap and the screen opening are counted
	 * apart.
	 */
	public void trackDdbShopOpened() {
		AnalyticsTracker.send("trackDdbShopOpened");
	}

	public void trackFeedbackClick() {
		AnalyticsTracker.send("trackFeedbackClick");
	}

	public void trackFinishedClick() {
		AnalyticsTracker.send("trackFinishedClick");
	}

	public void trackGetDdbClick() {
		AnalyticsTracker.send("trackGetDdbClick");
	}

	public void trackGetDdbOpened() {
		AnalyticsTracker.send("trackGetDdbOpened");
	}

	public void trackInviteClick() {
		AnalyticsTracker.send("trackInviteClick");
	}

	public void trackMessageClick() {
		AnalyticsTracker.send("trackMessageClick");
	}

	public void trackOnlineServiceClick() {
		AnalyticsTracker.send("trackOnlineServiceClick");
	}

	public void trackPhotoOrderClick() {
		AnalyticsTracker.send("trackPhotoOrderClick");
	}

	public void trackUnCommentClick() {
		AnalyticsTracker.send("trackUnCommentClick");
	}

	public void trackUnPayClick() {
		AnalyticsTracker.send("trackUnPayClick");
	}

	public void trackUnSendClick() {
		AnalyticsTracker.send("trackUnSendClick");
	}

	public void trackWaitSignedClick() {
		AnalyticsTracker.send("trackWaitSignedClick");
	}
}
