/*
 * Constants naming the endpoint URLs the newer screens call. Most of them are aliases of
 * url.ApiUrls addresses, so several names share one address. The online-payment and location
 * entries instead append their own paths to ServerUrls hosts.
 */
package com.ralveno.songyao.api;

import com.ralveno.songyao.url.ServerUrls;

/**
 * 接口 url of the newer screens, on the hosts of {@link ServerUrls}.
 */
public final class ApiUrls {

	/**
	 * This is the same productMainUrl address as the query, share, update and mall entries below,
	 * so changing that one address moves all five.
	 */
	public static final String PRODUCT_URL = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String PRODUCT_QUERY_URL = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	/**
	 * Order, cart (serviceUrl) and both O2O payment entries resolve to the single orderUrl
	 * address.
	 */
	public static final String ORDER_URL = com.ralveno.songyao.url.ApiUrls.orderUrl;

	public static final String USER_URL = com.ralveno.songyao.url.ApiUrls.userUrl;

	public static final String SHARE_URL = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String UPDATE_URL = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String MALL_URL = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String CONSULTATION_URL = com.ralveno.songyao.url.ApiUrls.userUrl;

	/** 购物车 */
	public static final String serviceUrl = com.ralveno.songyao.url.ApiUrls.orderUrl;

	/** 搜索 */
	public static final String productSearchUrl = com.ralveno.songyao.url.ApiUrls.searchUrl;

	/**
	 * Both search entries use searchUrl.
	 */
	public static final String indexSearchUrl = com.ralveno.songyao.url.ApiUrls.searchUrl;

	/** 在线支付 (the two B2C calls send no method parameter: the path picks the operation) */
	public static final String ONLINE_ORDER_INFO_URL = ServerUrls.orderServer + "order/pay/orderInfo.htm";

	/**
	 * Unlike the O2O pair below, each B2C payment call has a distinct path on orderServer.
	 */
	public static final String ONLINE_PAYMENT_URL = ServerUrls.orderServer + "order/pay/payment.htm";

	public static final String O2O_ORDER_INFO_URL = com.ralveno.songyao.url.ApiUrls.orderUrl;

	public static final String O2O_PAYMENT_URL = com.ralveno.songyao.url.ApiUrls.orderUrl;

	/** 定位 (no method parameter: the path picks the operation) */
	public static final String CITY_SHOP_LIST_URL = ServerUrls.popServer + "location/cityShopList.htm";

	/**
	 * Each location call has its own path on popServer, so its operation comes from the URL alone.
	 */
	public static final String DEFAULT_SHOP_URL = ServerUrls.popServer + "location/defaultShop.htm";

	public static final String LOCATION_INFO_URL = ServerUrls.popServer + "location/locationInfo.htm";

	public static final String LOCATION_LIST_URL = ServerUrls.popServer + "location/locationList.htm";

	public static final String MAP_PICK_LIST_URL = ServerUrls.popServer + "location/mapPickList.htm";
}
