/*
 * Parameters for fetching the comment details of an order at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 查看评论信息
 */
public class OrderEvaluationInfoRequest extends BasicRequest {
  public String method ="ddsy.order.query.commented.order.detail";
  public String userId;
  public String orderId;
  public int orderType;
  /**
   * type defaults to 1, while orderType stays 0 until the caller sets it.
   */
  public int type =1;

  public OrderEvaluationInfoRequest() {
    super(ApiUrls.TRADE);
    userId = NAccountManager.getUserId();
  }

}
