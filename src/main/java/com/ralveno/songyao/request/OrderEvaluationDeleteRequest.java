/*
 * Parameters for deleting the comment on an order at the trade URL; the current user id is
 * captured at construction, and the caller sets orderId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 删除评论
 */
public class OrderEvaluationDeleteRequest extends BasicRequest {
  public String method = "ddsy.order.manage.delete.ordercomment";
  public String userId;
  public String orderId;

  public OrderEvaluationDeleteRequest() {
    super(ApiUrls.TRADE);
    userId = NAccountManager.getUserId();
  }

}
