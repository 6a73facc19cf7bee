package com.ralveno.songyao.response;

/**
 * Description:新的短信验证码结构
 */
public class SMSCodeFastResponse extends SMSCodeResponse {
	//1：已注册用户；0：新用户
	private int flag = 1;
}
