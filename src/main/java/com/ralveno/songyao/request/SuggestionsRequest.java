/*
 * Sends feedback by GET to the opinion URL: the addOpinion method with the given user name and
 * content text.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class SuggestionsRequest extends BasicRequest {

	public String method = "addOpinion";
	public String userName;
	public String content;

	public SuggestionsRequest(String userName, String content) {
		super(ApiUrls.opinionEntranceUrl, HttpGet.METHOD_NAME);
		this.userName = userName;
		this.content = content;
	}
}
