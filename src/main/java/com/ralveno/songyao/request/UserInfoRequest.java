/*
 * Parameters for a GET of user details at the user URL; userId and login are left for the caller
 * to set.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 查询用户信息
 */

public class UserInfoRequest extends BasicRequest {
  public String method = "ddsy.user.query.user.info";
  public String userId;
  public String login;

  public UserInfoRequest() {
    super(ApiUrls.USER, "GET");
  }
}
