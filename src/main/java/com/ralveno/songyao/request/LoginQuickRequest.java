/*
 * Sent by POST to the user service; the caller sets the phone number and SMS code after
 * construction, and no user id is sent.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

/**
 * 快速登录：手机号 + 短信验证码（msgType 3）
 */
public class LoginQuickRequest extends BasicRequest {
	public String method = "ddsy.user.login.quick";
	public String userName;
	public String smsCode;

	public LoginQuickRequest() {
		super(ApiUrls.userUrl, HttpPost.METHOD_NAME);
	}
}
