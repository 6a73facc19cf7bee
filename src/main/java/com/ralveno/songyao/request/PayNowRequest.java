/*
 * Parameters for submitting an immediate purchase of one SKU at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 立即购买
 */
public class PayNowRequest extends BasicRequest {
  public String method = "ddsy.order.submit.pnorder";
  public String userId;
  public String shopId;
  public String consigneeId;
  public String skuId;
  public String quantity;
  public String payType;
  public String remark;
  public String invoice;
  public String invoiceType;
  public String deliverPay;
  public String voucherId; //优惠券的id
  public String appointDate;
  public int appointIndex;
  public String deliveryTime;

  /**
   * User, shop and consignee ids are copied from the account and LocationPrefs at construction, so
   * a later change to the stored shop is not reflected unless these fields are reassigned.
   */
  public PayNowRequest() {
    super(ApiUrls.TRADE);
    userId = NAccountManager.getUserId();
    shopId = LocationPrefs.getShopId();
    consigneeId = LocationPrefs.getConsigneeId();
  }
}
