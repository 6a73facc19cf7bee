/*
 * Parameters for one page of product comments at the product URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 获取评论列表
 * </pre>
 */
public class QueryProductCommentListRequest extends BasicRequest {
  public String method = "ddsy.product.queryProductCommentList";
  public String skuId;
  /**
   * Twenty entries per page; pageNo stays 0 until the caller sets it.
   */
  public int pageSize =20;
  public int pageNo;

  public QueryProductCommentListRequest() {
    super(ApiUrls.PRODUCT);
  }
}
