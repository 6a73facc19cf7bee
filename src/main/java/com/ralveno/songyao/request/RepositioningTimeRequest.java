/*
 * Asks the repositioning URL for the last update time; it carries only the method name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 获取云店重定位上次更新时间
 */
public class RepositioningTimeRequest extends BasicRequest {
  public String method = "getRepositioningTime";

  public RepositioningTimeRequest() {
    super(ApiUrls.REPOSITIONING);
  }
}
