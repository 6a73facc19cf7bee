/*
 * App-info query sent by GET to the product URL with the caller's platform and channel strings and
 * a fixed method name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class VersionUpdateRequest extends BasicRequest {

	public String method = "ddsy.query.app.info";
	public String platForm;
	public String channel;

	/**
	 * 软件版本更新
	 */
	public VersionUpdateRequest(String platForm, String channel) {
		super(ApiUrls.productMainUrl, HttpGet.METHOD_NAME);
		this.platForm = platForm;
		this.channel = channel;
	}
}
