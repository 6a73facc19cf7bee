/*
 * Password reset posted to the user URL: the user name comes from NAccountManager at construction,
 * while the new password and SMS code come from the caller.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

/**
 *  修改密码 
 */
public class ResetPwdRequest extends BasicRequest {
	
	public String userName;
	public String password;
	public String method = "ddsy.user.reg.reset.password";
	public String smsCode;

	public ResetPwdRequest(String password, String smsCode) {
		super(ApiUrls.userUrl, HttpPost.METHOD_NAME);
		this.userName = NAccountManager.getUserName();
		this.password = password;
		this.smsCode = smsCode;
	}
}
