/*
 * Parameters for a GET that deletes all of the user's messages at the user URL; it carries only
 * the method and the current user id.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 删除所有的消息
 * </pre>
 */
public class PushDeleteAllPushRequest extends BasicRequest {
  public String method = "ddsy.user.clear.user.msg";
  public String userId;


  public PushDeleteAllPushRequest() {
    super(ApiUrls.USER, "GET");
    userId = NAccountManager.getUserId();
  }
}
