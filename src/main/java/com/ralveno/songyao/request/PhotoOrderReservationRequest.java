package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

public class PhotoOrderReservationRequest extends BasicRequest {

	public String photographArray;
	public String shopDesc;
	public String address;
	public String addressUser;
	public String addressUserTel;
	public String addressStreetId;
	public String shopid;
	public String userId;

	/**
	 * 照片的预约切换至订单
	 * 
	 * @param photographArray
	 *            照片数组
	 * @param shopDesc
	 *            店家备注
	 * @param shopid
	 *            店家id
	 * @param userId
	 *            用户id
	 * @param address
	 *            详细地址
	 * @param addressUser
	 *            收货人
	 * @param addressStreetId
	 *            所在区域id
	 * @param addressUserTel
	 *            联系方式
	 */
	public PhotoOrderReservationRequest(String photographArray,
			String shopDesc, String shopid, String userId, String address,
			String addressUser, String addressStreetId, String addressUserTel) {
		// This is sent as POST, unlike the GET order queries, and every field is passed as a plain
		// string.
		super(ApiUrls.preSellSaveUrl, HttpPost.METHOD_NAME);

		this.photographArray = photographArray;
		this.shopDesc = shopDesc;
		this.address = address;
		this.addressUser = addressUser;
		this.addressUserTel = addressUserTel;
		this.addressStreetId = addressStreetId;
		this.shopid = shopid;
		this.userId = userId;
	}
}
