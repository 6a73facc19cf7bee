/*
 * Parameters for a GET that clears the badge of every message at the user URL.
 */
package com.ralveno.songyao.request;

import android.text.TextUtils;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 删除所有的消息的小红点
 * </pre>
 */
public class PushCleanAllBadgeRequest extends BasicRequest {
  public String method = "ddsy.user.msg.clear.badge";
  public String uid;
  public String phone;

  public PushCleanAllBadgeRequest() {
    super(ApiUrls.USER, "GET");
    uid = NAccountManager.getUserId();
    // phone stays null when the account user name is empty; it is set only for a non-empty name.
    if(!TextUtils.isEmpty(NAccountManager.getUserName())) {
      phone = NAccountManager.getUserName();
    }
  }
}
