/*
 * Sent by POST to the user service, with the phone number and the hashed password filled in by the
 * caller after construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

/**
 * 密码登录：userName 为手机号，password 为密码的 MD5
 */
public class LoginRequest extends BasicRequest {
	public String method = "ddsy.user.login";
	public String userName;
	public String password;

	public LoginRequest() {
		super(ApiUrls.userUrl, HttpPost.METHOD_NAME);
	}
}
