package com.ralveno.songyao.net;

import com.ralveno.songyao.url.ServerUrls;

/**
 * 接口 url of the cloud cart, trade and push screens, on the hosts of {@link ServerUrls}.
 */
public final class ApiUrls {

	/**
	 * These values come from url.ApiUrls, so changing one there changes it for every screen that
	 * reads it here.
	 */
	public static final String PRODUCT = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String USER = com.ralveno.songyao.url.ApiUrls.userUrl;

	/** 交易: 购物车, 订单 */
	public static final String TRADE = com.ralveno.songyao.url.ApiUrls.orderUrl;

	/** no method parameter: the path picks the operation */
	public static final String ORDER_CANCEL = ServerUrls.orderServer + "order/cancel.htm";

	public static final String SHARE = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	/** no method parameter: the path picks the operation */
	public static final String SHOP_LOCATION = ServerUrls.popServer + "location/shopByLngLat.htm";

	/**
	 * REPOSITIONING, UEUG and UEUG_MAIN are the same url as PRODUCT and SHARE.
	 */
	public static final String REPOSITIONING = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String UEUG = com.ralveno.songyao.url.ApiUrls.productMainUrl;

	public static final String UEUG_MAIN = com.ralveno.songyao.url.ApiUrls.productMainUrl;
}
