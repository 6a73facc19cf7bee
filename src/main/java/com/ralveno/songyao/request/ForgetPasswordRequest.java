/*
 * Sent by POST to the user service; the caller fills in the phone number and SMS code after
 * construction, before the request goes out.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

/**
 * 找回密码：手机号 + 短信验证码（msgType 4），成功即登录
 */
public class ForgetPasswordRequest extends BasicRequest {
	public String method = "ddsy.user.login.forget";
	public String userName;
	public String smsCode;

	public ForgetPasswordRequest() {
		super(ApiUrls.userUrl, HttpPost.METHOD_NAME);
	}
}
