/*
 * Parameters for a GET that deletes one message at the user URL; the message id comes from the
 * constructor and the user id from the account.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 根据id，删除某个消息
 * </pre>
 */
public class PushDeleteOnePushRequest extends BasicRequest {
  public String method = "ddsy.user.msg.delete.one.msg";
  public String id;
  public String userId;

  public PushDeleteOnePushRequest(String id) {
    super(ApiUrls.USER, "GET");
    this.id = id;
    userId = NAccountManager.getUserId();
  }
}
