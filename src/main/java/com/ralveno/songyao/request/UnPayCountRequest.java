/*
 * Parameters for a GET that counts the user's unpaid orders at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 待支付的订单的数量 -----小红点
 * </pre>
 */

public class UnPayCountRequest extends BasicRequest {
  public String method = "ddsy.order.count.currentpaylist";
  public Param param = new Param();

  public UnPayCountRequest() {
    super(ApiUrls.TRADE, "GET");
  }

  /**
   * Nested holder whose toString emits Gson JSON such as {"userId":"…"}; param is a field
   * initializer, so the user id is read when the request is built.
   */
  public static class Param {
    public String userId;

    @Override
    public String toString() {
      return new Gson().toJson(this);
    }

    public Param() {
      userId = NAccountManager.getUserId();
    }
  }
}
