/*
 * Name update sent by GET to the user URL, carrying the user id read at construction plus
 * whichever of nickName and realName the caller supplies.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

public class UpdateNickRequest extends BasicRequest {

	public String method = "ddsy.user.reset.nickname";
	public String nickName;
	public String userId;

	public String realName;

	/**
	 * 更新用户真实姓名: the caller sets realName; no nickname is sent.
	 */
	public UpdateNickRequest() {
		// Delegates with a null nickName, so both constructors share the URL and user id set-up.
		this(null);
	}

	/**
	 * 更新用户昵称
	 * 
	 */
	public UpdateNickRequest(String nickName) {
		super(ApiUrls.userUrl, HttpGet.METHOD_NAME);
		this.nickName = nickName;
		this.userId = NAccountManager.getUserId();
	}
}
