/*
 * Fetches one page of favorites; pageNo stays 0 unless the caller sets it, and userId is read at
 * construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 我的收藏列表(分页)；未登录时 userId 为空
 */
public class FavoriteRequest extends BasicRequest {
	public String method = "queryFavoriteList";
	public String userId;
	public int pageNo;

	public FavoriteRequest() {
		super(ApiUrls.favoriteWriteEntranceUrl);
		this.userId = NAccountManager.getUserId();
	}
}
