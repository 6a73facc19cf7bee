/*
 * Parameters for a GET that changes the login phone number at the user URL; the caller sets code,
 * pwd, login and newLogin.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 修改登录手机号
 */
public class UpdateLoginPhoneRequest extends BasicRequest {
  public String method = "ddsy.user.modify.user.login";
  public String code;
  public String pwd;
  public String login;
  public String newLogin;

  public UpdateLoginPhoneRequest() {
    super(ApiUrls.USER, "GET");
  }
}
