/*
 * Sends the relateFavoriteUser method to the favorites write URL with just the user id, read once
 * at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 关联同步收藏夹
 */
public class RelateFavoriteUserRequest extends BasicRequest {

	public String method = "relateFavoriteUser";
	public String userId;

	/**
	 * 关联同步收藏夹
	 */
	public RelateFavoriteUserRequest() {
		super(ApiUrls.favoriteWriteEntranceUrl);
		this.userId = NAccountManager.getUserId();
	}
}
