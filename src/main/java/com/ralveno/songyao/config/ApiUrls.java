package com.ralveno.songyao.config;

import com.ralveno.songyao.url.ServerUrls;

/**
 * 网页与上传地址
 */
public final class ApiUrls {

	/** 在线咨询页面 */
	public static final String CHAT_URL = "http://m.shop.example/customer.html";

	/** 商品说明书页面, followed by the product id */
	public static final String DESCRIPTION_URL = com.ralveno.songyao.url.ApiUrls.productInstructionUrl;

	/** 商城搜索页面 */
	public static final String MALL_SEARCH_URL = "http://m.shop.example/search.html";

	/** 图片上传 (multipart POST) */
	public static final String IMAGE_UPLOAD_URL = ServerUrls.passportServer + "upload/img.htm";
}
