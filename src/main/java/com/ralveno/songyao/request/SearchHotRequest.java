/*
 * Hot-search query: sends only the searchhot method name, by GET, to the search URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class SearchHotRequest extends BasicRequest {

	public String method = "searchhot";

	public SearchHotRequest() {
		super(ApiUrls.searchUrl, HttpGet.METHOD_NAME);
	}
}
