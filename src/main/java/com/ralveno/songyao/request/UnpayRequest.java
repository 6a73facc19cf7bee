/*
 * Parameters for a GET of one page of unpaid orders at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 待支付的订单列表
 */

public class UnpayRequest extends BasicRequest {
  public String method = "ddsy.order.query.currentpaylist";
  public Param param = new Param();

  public UnpayRequest() {
    super(ApiUrls.TRADE, "GET");
  }

  public static class Param {
    public String userId;
    public int pageSize;
    public int pageNo;

    @Override
    public String toString() {
      return new Gson().toJson(this);
    }

    /**
     * pageSize defaults to 10, but pageNo stays 0 until set, unlike the order list request, which
     * starts at 1; toString renders all three fields as JSON.
     */
    public Param() {
      pageSize = 10;
      userId = NAccountManager.getUserId();
    }
  }
}
