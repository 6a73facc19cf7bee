/*
 * Search-suggestion query sent by GET to the search URL; the caller sets the wd text before
 * sending.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class SearchRemindRequest extends BasicRequest {

	public String method = "searchsuggest";
	public String wd;

	public SearchRemindRequest() {
		super(ApiUrls.searchUrl, HttpGet.METHOD_NAME);
	}
}
