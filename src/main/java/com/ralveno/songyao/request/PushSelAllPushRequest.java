/*
 * Parameters for a GET of the user's messages at the user URL; pageSize and pageNo are strings
 * that stay null until the caller sets them.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 获取所有的消息
 * </pre>
 */
public class PushSelAllPushRequest extends BasicRequest {

  public String method = "ddsy.user.query.msg";
  public String userId;
  public String pageSize;
  public String pageNo;

  public PushSelAllPushRequest() {
    super(ApiUrls.USER,"GET");
    userId = NAccountManager.getUserId();
  }
}
