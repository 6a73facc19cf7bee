/*
 * Asks the favorites write address for the favorite count, with the user id read from the account
 * manager at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 收藏数；未登录时 userId 为空
 */
public class FavoriteCountRequest extends BasicRequest {
	public String method = "queryFavoriteCount";
	public String userId;

	public FavoriteCountRequest() {
		super(ApiUrls.favoriteWriteEntranceUrl);
		this.userId = NAccountManager.getUserId();
	}
}
