/*
 * Parameters for listing usable coupons at the trade URL, either for a cart checkout or for an
 * immediate purchase.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * B2C 优惠券
 */
public class VoucherUsableB2CRequest extends BasicRequest {
  public String method;
  public String shopId;
  public String userId;
  public String consigneeId;
  public String cartItems;

  public String skuId;  //立即购买
  public String quantity;
  public String voucherId;

  public VoucherUsableB2CRequest(boolean isPurchaseNow,String shopId) {
    super(ApiUrls.TRADE);

    // The flag only chooses the method name; the constructor sets the same fields either way, so
    // the caller fills skuId and quantity, or cartItems, to match.
    if (isPurchaseNow) {
      method = "ddsy.order.VoucherUsable.PurchaseNow";
    } else {
      method = "ddsy.order.get.VoucherUsable2";
    }
    userId = NAccountManager.getUserId();
    this.shopId = shopId;
    consigneeId = LocationPrefs.getConsigneeId();
  }
}
