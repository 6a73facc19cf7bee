/*
 * Builds a GET query for one page of the user's order list at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 订单列表查询
 */
public class OrderComplaintRequest extends BasicRequest {
  public String method = "ddsy.order.query.orderlist";
  public Param param = new Param();

  public OrderComplaintRequest() {
    super(ApiUrls.TRADE, "GET");
  }

  /**
   * Nested holder for paging and user fields; toString renders it with Gson, for example as
   * {"userId":"…","pageSize":10,"pageNo":1}.
   */
  public static class Param{
    public String userId;
    public int pageSize;
    public int pageNo;

    @Override
    public String toString() {
      return new Gson().toJson(this);
    }

    /**
     * Starts at page 1 with ten entries per page for the current user id.
     */
    public Param(){
      pageSize = 10;
      pageNo = 1;
      userId = NAccountManager.getUserId();
    }
  }
}
