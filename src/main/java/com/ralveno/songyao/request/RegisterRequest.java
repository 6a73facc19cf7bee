/*
 * Registration request posted to the user URL; the caller sets user name, password and SMS code
 * after construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

public class RegisterRequest extends BasicRequest {
	public String method = "ddsy.user.reg.reguser";
	public String userName;
	public String password;
	public String smsCode;

	/**
	 * 注册
	 */
	public RegisterRequest() {
		super(ApiUrls.userUrl, HttpPost.METHOD_NAME);
	}
}
