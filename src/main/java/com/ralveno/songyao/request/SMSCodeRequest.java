/*
 * SMS code request sent by GET to the user URL; the caller sets tel, msgType and type before
 * sending.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

/**
* 获取验证码 
*/
public class SMSCodeRequest extends BasicRequest {
	 public String method = "ddsy.user.send.smscode";
	  public String tel; //手机号码
	  public int msgType;
	  public int type; // 0短信验证码 1语音验证码
	  
	  public SMSCodeRequest() {
		  super(ApiUrls.userUrl, HttpGet.METHOD_NAME);
	  }
}
