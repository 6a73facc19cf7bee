/*
 * Endpoint addresses, each built by appending a fixed path to a base host from ServerUrls. They
 * are computed once when this class loads, so they follow the host choice ServerUrls made at its
 * own load. detailUrl and bcUrl end in a slash, and productInstructionUrl ends in the id query
 * key, so callers append the rest.
 */
package com.ralveno.songyao.url;

/**
 * 接口 url ,app所有请求接口都统一写在这里
 */
public final class ApiUrls {

	/**
	 * Built on the product detail host, not the product host.
	 */
	public final static String mainPath = ServerUrls.productDetailServer + "main/";
	/**
	 * 首页
	 */
	public static final String productMainUrl = ServerUrls.productServer + "main/rest.htm";

	/**
	 * Same rest path as productMainUrl, but on the voucher host.
	 */
	public static final String voucherMainUrl = ServerUrls.voucherServer + "main/rest.htm";

	/**
	 * 订单
	 */
	public static final String orderUrl = ServerUrls.orderServer + "order/rest.htm";

	/**
	 * 收货地址
	 */
	public static final String addressCityUrl = ServerUrls.passportServer + "address/queryAddrByCityId.htm";

	/**
	 * 地址列表(添加,修改,删除)
	 */
	public static final String addressEntranceUrl = ServerUrls.passportServer + "addressEntrance/rest.htm";

	/**
	 * 搜索
	 */
	public static final String searchUrl = ServerUrls.searchServer + "search";

	/**
	 * 用户
	 */
	public static final String userUrl = ServerUrls.passportServer + "user/rest.htm";

	/**
	 * 预约图片上传
	 */
	public static final String preSellUploadUrl = ServerUrls.orderServer + "preSellorder/upload.htm";

	/**
	 * 预约提交
	 */
	public static final String preSellSaveUrl = ServerUrls.orderServer + "preSellorder/save.htm";

	/**
	 * 商品
	 */
	public static final String productEntranceUrl = ServerUrls.productServer + "productEntrance/rest.htm";

	/**
	 * 收货人信息
	 */
	public static final String consigneeEntranceUrl = ServerUrls.passportServer + "consigneeEntrance/rest.htm";

	/**
	 * Entrance path on the pop host.
	 */
	public static final String popEntranceUrl = ServerUrls.popServer + "entrance/rest.htm";

	/**
	 * 首页接口
	 */
	public static final String pharmacyMainUrl = ServerUrls.popServer + "pharmacy_main/rest.htm";
	
	/**
	 * 商品详情
	 */
	public static final String detailUrl = ServerUrls.productDetailServer + "detail/";

	/**
	 * A prefix on the product detail host that callers extend.
	 */
	public static final String bcUrl = ServerUrls.productDetailServer + "bc/";
	
	/**
	 * 意见反馈
	 */
	public static final String opinionEntranceUrl = ServerUrls.passportServer + "opinionEntrance/rest.htm";

	/**
	 * 收藏
	 */
	public static final String favoriteWriteEntranceUrl = ServerUrls.passportServer + "favoriteWriteEntrance/rest.htm";
	
	/**
	 * 产品说明书
	 */
	public static final String productInstructionUrl = ServerUrls.productServer + "product/productInstruction.htm?id=";
	

}
