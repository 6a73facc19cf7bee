/*
 * Removes one product from favorites through the same write address that adding uses; userId is
 * taken from the account manager once, at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 取消收藏；未登录时 userId 为空，取消本设备的收藏
 */
public class DelFavoriteRequest extends BasicRequest {
	public String method = "delFavorite";
	public String userId;
	public String productId;

	public DelFavoriteRequest(String productId) {
		super(ApiUrls.favoriteWriteEntranceUrl);
		this.userId = NAccountManager.getUserId();
		this.productId = productId;
	}
}
