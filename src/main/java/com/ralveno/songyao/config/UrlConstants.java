package com.ralveno.songyao.config;

/**
 * 我的页面打开的网页
 */
public final class UrlConstants {

	/** 在线客服 */
	public static final String ONLINE_SERVICE_URL = "http://m.shop.example/customer.html";

	/** GET_DDB page, followed by "dduid=...&login=..." */
	public static final String GET_DDB_URL = "http://m.shop.example/ddb/get.html?";

	/** DDB shop page */
	public static final String DDB_SHOP_URL = "http://m.shop.example/ddb/shop.html";
}
