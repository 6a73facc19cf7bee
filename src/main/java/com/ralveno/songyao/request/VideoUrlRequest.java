/*
 * Parameters for a GET of a product video address at the product URL; skuId comes from the
 * constructor, userId from the account, and productId stays null unless set.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 查询商品视频地址
 */
public class VideoUrlRequest extends BasicRequest {
  public String method = "ddsy.product.queryVideoUrl";
  public String userId;
  public String productId;
  public String skuId;

  public VideoUrlRequest(String skuId) {
    super(ApiUrls.PRODUCT, "GET");
    userId = NAccountManager.getUserId();
    this.skuId = skuId;
  }
}
