package com.ralveno.songyao.config;

/**
 * 商品详情的网页地址, each followed by the product id
 */
public final class ApiEndpoints {

	/** 说明书 */
	public static final String INSTRUCTION_URL = com.ralveno.songyao.url.ApiUrls.productInstructionUrl;

	/** 图文详情 */
	public static final String IMAGE_TEXT_URL = com.ralveno.songyao.url.ApiUrls.productMainUrl.replace("main/rest.htm", "product/productImageText.htm?id=");
}
