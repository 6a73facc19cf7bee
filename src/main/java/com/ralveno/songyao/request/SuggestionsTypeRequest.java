/*
 * Parameters for a GET of the feedback type options at the user URL; it carries only the method
 * name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 意见反馈的渠道请求的请求
 * </pre>
 */
public class SuggestionsTypeRequest extends BasicRequest {
  public String method = "ddsy.user.get.opinion.type";

  public SuggestionsTypeRequest() {
    super(ApiUrls.USER, "GET");
  }
}
