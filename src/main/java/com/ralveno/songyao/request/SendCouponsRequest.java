/*
 * Parameters for a coupon request at the user URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 请求优惠券
 */
public class SendCouponsRequest extends BasicRequest {
  public String method = "ddsy.user.share.app";
  /**
   * This is a field initializer, so the user name is read at creation, right after the superclass
   * constructor returns.
   */
  public String userName = NAccountManager.getUserName();
  public String orderId;
  public String productId;
  public String version;
  public int type;

  public SendCouponsRequest() {
    super(ApiUrls.USER);
  }
}
