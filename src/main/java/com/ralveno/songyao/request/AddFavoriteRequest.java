/*
 * Adds one product to favorites through the favorites write address; userId is taken from the
 * account manager once, when the request is constructed.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 添加收藏；未登录时 userId 为空，收藏记在本设备下
 */
public class AddFavoriteRequest extends BasicRequest {
	public String method = "addFavorite";
	public String userId;
	public String productId;

	public AddFavoriteRequest(String productId) {
		super(ApiUrls.favoriteWriteEntranceUrl);
		this.userId = NAccountManager.getUserId();
		this.productId = productId;
	}
}
