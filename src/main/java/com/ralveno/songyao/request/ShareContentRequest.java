/*
 * Parameters for a GET of share text from the share URL; it carries only the method name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 获取分享的文案
 */
public class ShareContentRequest extends BasicRequest {
  public String method = "responseShareCopy";

  public ShareContentRequest() {
    super(ApiUrls.SHARE, "GET");
  }
}
