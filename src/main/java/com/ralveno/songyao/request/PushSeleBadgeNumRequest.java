/*
 * Parameters for a GET of the message badge count at the user URL; it carries only the method
 * name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 获取小红点的个数
 * </pre>
 */
public class PushSeleBadgeNumRequest extends BasicRequest {

  public String method = "ddsy.user.msg.query.badge";

  public PushSeleBadgeNumRequest() {
    super(ApiUrls.USER,"GET");
  }
}
