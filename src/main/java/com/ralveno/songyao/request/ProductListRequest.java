/*
 * Product list and search query sent by GET: request_id picks both the URL and the method name,
 * optional filters are kept only when non-empty, and the shop comes from AddressPreferences.
 * Callers may attach extra parameters through setAddParam.
 */
package com.ralveno.songyao.request;

import android.text.TextUtils;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

import java.util.Map;

public class ProductListRequest extends BasicRequest {

	private Map<String, String> addParam;

	public String shopId;
	public String sortId;
	public String wd;
	public String orgcode;
	public int orderTypeId;
	public int pageNo;
	public int pageSize = 15; // 每页条数。默认15条
	public String method;

	/**
	 * 商品列表
	 * 
	 * @param request_id
	 *            请求类型，决定接口地址和方法
	 * @param id
	 *            商品类别ID
	 * @param wd
	 * @param orgcode
	 */
	public ProductListRequest(int request_id, String id, String wd,
			String orgcode) {
		// 300000, 300001 and 300003 go to the product URL; every other id, 300002 included, goes
		// to the search URL.
		super(request_id == 300001
				|| request_id == 300000
				|| request_id == 300003 ? ApiUrls.productMainUrl
				: ApiUrls.searchUrl, HttpGet.METHOD_NAME);
		// An id outside these four leaves method null.
		if (request_id == 300000) {
			method = "ddsy.product.query.product.list";
		} else if (request_id == 300002) {
			method = "searchlist";
		} else if (request_id == 300001) {
			method = "ddsy.product.query.orgcode.product.list";
		} else if (request_id == 300003) {
			method = "ddsy.product.query.product.list";
		}

		// An empty string leaves the filter null, the same as passing null.
		if (!TextUtils.isEmpty(id)) {
			this.sortId = id;
		}
		if (!TextUtils.isEmpty(wd)) {
			this.wd = wd;
		}
		if (!TextUtils.isEmpty(orgcode)) {
			this.orgcode = orgcode;
		}
		shopId = AddressPreferences.getShopId();
	}
	
	public void setAddParam(Map<String, String> addParam) {
		this.addParam = addParam;
	}
	
	/**
	 * Returns the map given to setAddParam, or null if it was never called.
	 */
	@Override
	public Map<String, String> addParamMap() {
		return this.addParam;
	}
}
