/*
 * Sends named Umeng events through MobclickAgent, with the application object from DataServer as
 * the context. Each instance method is a thin wrapper: it passes its own name as the event id and
 * its parameters as key, value pairs to the static send, which builds the map and sends it.
 * Callers can use the shared instance or call send directly for an event that has no wrapper.
 */
package com.ralveno.songyao.analytics;

import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Umeng event tracker of the newer screens. Each method sends one event named like the method,
 * with its arguments as values keyed by parameter name.
 */
public final class AnalyticsTracker {

	/**
	 * The class has no other fields, so one shared instance serves every caller.
	 */
	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

	public static AnalyticsTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Sends one Umeng event named eventId; the arguments come as key, value, key, value...
	 */
	public static void send(String eventId, String... keysAndValues) {
		// A new map for each event, so values never carry over from one call to the next.
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads the arguments two at a time; with an odd count the last key has no value and is
		// dropped, e.g. ("a", "1", "b") gives only a=1.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			// A repeated key keeps its later value, since HashMap.put replaces the earlier one.
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The context comes from DataServer, so a caller needs no Context of its own.
		MobclickAgent.onEvent(DataServer.getLFApplication(), eventId, map);
	}

	/**
	 * Events without parameters reach send with an empty array, so the loop does not run and the
	 * map stays empty.
	 */
	public void onBrowseHistoryShow() {
		send("onBrowseHistoryShow");
	}

	public void onClearHistoryClick() {
		send("onClearHistoryClick");
	}

	public void onClearPushClick() {
		send("onClearPushClick");
	}

	public void onComplaintDetailPageShow() {
		send("onComplaintDetailPageShow");
	}

	public void onComplaintHistoryPageShow() {
		send("onComplaintHistoryPageShow");
	}

	public void onComplaintHistoryTabClick() {
		send("onComplaintHistoryTabClick");
	}

	public void onComplaintOrderListShown() {
		send("onComplaintOrderListShown");
	}

	public void onComplaintPageShow() {
		send("onComplaintPageShow");
	}

	/**
	 * A null orderId is put into the map as a null value; HashMap accepts null values.
	 */
	public void onComplaintSubmit(String orderId) {
		send("onComplaintSubmit", "orderId", orderId);
	}

	public void onComplaintTabClick() {
		send("onComplaintTabClick");
	}

	public void onEvaluationDetailShown() {
		send("onEvaluationDetailShown");
	}

	public void onMyPushCreate() {
		send("onMyPushCreate");
	}

	public void onOnlineServiceClick() {
		send("onOnlineServiceClick");
	}

	public void onOrderDetailClicked() {
		send("onOrderDetailClicked");
	}

	public void onOrderIdClick() {
		send("onOrderIdClick");
	}

	public void onOrderShareClicked() {
		send("onOrderShareClicked");
	}

	/**
	 * One event carries three values, all strings: orderId, payOrderId and totalPay.
	 */
	public void onOrderSubmitted(String orderId, String payOrderId, String totalPay) {
		send("onOrderSubmitted", "orderId", orderId, "payOrderId", payOrderId, "totalPay", totalPay);
	}

	public void onRealNameRestart() {
		send("onRealNameRestart");
	}

	public void trackAddAddress() {
		send("trackAddAddress");
	}

	public void trackAddressMode() {
		send("trackAddressMode");
	}

	/**
	 * The URL is sent as a value rather than as part of the event id, so every article click
	 * counts under the one event.
	 */
	public void trackArticleClick(String url) {
		send("trackArticleClick", "url", url);
	}

	public void trackAskDoctor() {
		send("trackAskDoctor");
	}

	public void trackCancelDialog(String orderId) {
		send("trackCancelDialog", "orderId", orderId);
	}

	/**
	 * Four pairs, so the map gets four keys: productId, productInfo, skuInfo and shopId.
	 */
	public void trackCartAdd(String productId, String productInfo, String skuInfo, String shopId) {
		send("trackCartAdd", "productId", productId, "productInfo", productInfo, "skuInfo", skuInfo, "shopId", shopId);
	}

	/**
	 * The ids arrive as single strings; joining several ids into one is left to the caller.
	 */
	public void trackCartProducts(String productIds, String skuIds) {
		send("trackCartProducts", "productIds", productIds, "skuIds", skuIds);
	}

	public void trackCategoryClick(String name) {
		send("trackCategoryClick", "name", name);
	}

	public void trackClearHistory() {
		send("trackClearHistory");
	}

	public void trackComplaint(String orderId) {
		send("trackComplaint", "orderId", orderId);
	}

	public void trackCouponClick() {
		send("trackCouponClick");
	}

	public void trackDescriptionClick() {
		send("trackDescriptionClick");
	}

	public void trackDescriptionOpened() {
		send("trackDescriptionOpened");
	}

	public void trackDiseaseItemClick(String name) {
		send("trackDiseaseItemClick", "name", name);
	}

	public void trackDiseasePage() {
		send("trackDiseasePage");
	}

	public void trackDiseaseTabClick() {
		send("trackDiseaseTabClick");
	}

	public void trackEditCart() {
		send("trackEditCart");
	}

	public void trackEvaluation(String orderId) {
		send("trackEvaluation", "orderId", orderId);
	}

	public void trackFavorite(String productId, String skuId) {
		send("trackFavorite", "productId", productId, "skuId", skuId);
	}

	public void trackFilterPage() {
		send("trackFilterPage");
	}

	public void trackFilterSelection(String selection) {
		send("trackFilterSelection", "selection", selection);
	}

	public void trackGetSmsCodeClick() {
		send("trackGetSmsCodeClick");
	}

	public void trackGroupClick(String name) {
		send("trackGroupClick", "name", name);
	}

	public void trackHistoryPageSearch(String keyword) {
		send("trackHistoryPageSearch", "keyword", keyword);
	}

	/**
	 * Four events carry a keyword: trackHistoryPageSearch, trackHistorySearch, trackSearch and
	 * trackSearchKeyword. Each is sent under its own event id.
	 */
	public void trackHistorySearch(String keyword) {
		send("trackHistorySearch", "keyword", keyword);
	}

	public void trackHomePush() {
		send("trackHomePush");
	}

	public void trackInviteFriendPage() {
		send("trackInviteFriendPage");
	}

	public void trackInviteSina() {
		send("trackInviteSina");
	}

	public void trackInviteWechat() {
		send("trackInviteWechat");
	}

	public void trackInviteWechatCircle() {
		send("trackInviteWechatCircle");
	}

	public void trackInvoiceClick() {
		send("trackInvoiceClick");
	}

	public void trackMallPageShow() {
		send("trackMallPageShow");
	}

	public void trackMallSearchClick() {
		send("trackMallSearchClick");
	}

	public void trackMapMode() {
		send("trackMapMode");
	}

	public void trackMapPickClick() {
		send("trackMapPickClick");
	}

	public void trackMapPickMode() {
		send("trackMapPickMode");
	}

	public void trackMapShow() {
		send("trackMapShow");
	}

	public void trackMessageClick() {
		send("trackMessageClick");
	}

	public void trackModifyAddress() {
		send("trackModifyAddress");
	}

	public void trackNewsTabClick(String name) {
		send("trackNewsTabClick", "name", name);
	}

	public void trackOrder(String orderId) {
		send("trackOrder", "orderId", orderId);
	}

	/**
	 * A different event from trackSubmitOrder, which sends product and sku ids instead of the
	 * order id and its total.
	 */
	public void trackOrderSubmit(String orderId, String totalPay) {
		send("trackOrderSubmit", "orderId", orderId, "totalPay", totalPay);
	}

	public void trackPay() {
		send("trackPay");
	}

	public void trackPayClick() {
		send("trackPayClick");
	}

	public void trackPaymentMethod(String method) {
		send("trackPaymentMethod", "method", method);
	}

	public void trackPaymentSuccess() {
		send("trackPaymentSuccess");
	}

	public void trackPlacePage() {
		send("trackPlacePage");
	}

	public void trackPlaceTabClick() {
		send("trackPlaceTabClick");
	}

	public void trackPosition(String position) {
		send("trackPosition", "position", position);
	}

	public void trackProductView(String productId, String productInfo, String skuId, String shopId) {
		send("trackProductView", "productId", productId, "productInfo", productInfo, "skuId", skuId, "shopId", shopId);
	}

	public void trackRecentAddressClick() {
		send("trackRecentAddressClick");
	}

	public void trackRemarkClick() {
		send("trackRemarkClick");
	}

	public void trackScanClick() {
		send("trackScanClick");
	}

	public void trackSearch(String keyword) {
		send("trackSearch", "keyword", keyword);
	}

	public void trackSearchBack() {
		send("trackSearchBack");
	}

	public void trackSearchClick() {
		send("trackSearchClick");
	}

	public void trackSearchKeyword(String keyword) {
		send("trackSearchKeyword", "keyword", keyword);
	}

	public void trackSearchMode() {
		send("trackSearchMode");
	}

	public void trackSearchPage() {
		send("trackSearchPage");
	}

	public void trackSelectProduct() {
		send("trackSelectProduct");
	}

	public void trackSendTimeClick() {
		send("trackSendTimeClick");
	}

	public void trackService() {
		send("trackService");
	}

	/**
	 * trackSettle and trackSettlement send the same keys under different event ids, so they are
	 * counted as two separate events.
	 */
	public void trackSettle(String productIds, String skuIds) {
		send("trackSettle", "productIds", productIds, "skuIds", skuIds);
	}

	public void trackSettlement(String productIds, String skuIds) {
		send("trackSettlement", "productIds", productIds, "skuIds", skuIds);
	}

	/**
	 * The value is sent exactly as the caller passes it.
	 */
	public void trackSex(String sex) {
		send("trackSex", "sex", sex);
	}

	public void trackShareOrder() {
		send("trackShareOrder");
	}

	public void trackShopInfoClick() {
		send("trackShopInfoClick");
	}

	public void trackSubmitOrder(String productIds, String skuIds) {
		send("trackSubmitOrder", "productIds", productIds, "skuIds", skuIds);
	}

	public void trackTrack() {
		send("trackTrack");
	}

	public void trackUeugPage() {
		send("trackUeugPage");
	}

	/**
	 * Sends the same keys as trackFavorite, under its own event id.
	 */
	public void trackUnfavorite(String productId, String skuId) {
		send("trackUnfavorite", "productId", productId, "skuId", skuId);
	}

	public void trackUnpayList() {
		send("trackUnpayList");
	}

	public void trackUnpayOrderClick(String orderId) {
		send("trackUnpayOrderClick", "orderId", orderId);
	}

	public void trackUploadChuFang() {
		send("trackUploadChuFang");
	}

	public void trackViewOrderDetail() {
		send("trackViewOrderDetail");
	}

	/**
	 * Like every method here without parameters, this sends its event with an empty map.
	 */
	public void trackVisitorClick() {
		send("trackVisitorClick");
	}
}
