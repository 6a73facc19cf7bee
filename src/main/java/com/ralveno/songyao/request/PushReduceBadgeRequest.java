/*
 * Parameters for a GET that lowers the message badge count at the user URL.
 */
package com.ralveno.songyao.request;

import android.text.TextUtils;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 减个小红点
 * </pre>
 */
public class PushReduceBadgeRequest extends BasicRequest {
  public String method = "ddsy.user.msg.reduce.badge";
  public String uid;
  public String phone;

  public PushReduceBadgeRequest() {
    super(ApiUrls.USER, "GET");
    uid = NAccountManager.getUserId();
    // phone is set only when the account user name is non-empty; otherwise it stays null.
    if(!TextUtils.isEmpty(NAccountManager.getUserName())) {
      phone = NAccountManager.getUserName();
    }
  }
}
