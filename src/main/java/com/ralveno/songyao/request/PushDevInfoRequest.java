/*
 * Parameters for a GET that uploads push device details at the user URL; type is fixed to android,
 * and the caller sets userId and token.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 上传推送的设备信息
 * </pre>
 */

public class PushDevInfoRequest extends BasicRequest {
  public String method = "ddsy.user.collect.dev.info";
  public String userId;
  public String type = "android";
  public String token;


  public PushDevInfoRequest() {
    super(ApiUrls.USER, "GET");
  }
}
