package com.ralveno.songyao.request;

import com.ralveno.songyao.request.PaymentRequest.ShopCarListBean;
import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import java.util.List;

public class OrderSummitRequest extends BasicRequest {

	public String method = "ddsy.order.create.order";
	public String param;

	// 结算页(购物车)提交订单: sent as plain fields, param stays null
	public String userId;
	public String shopId;
	public String consigneeId;
	public String payType;
	public String remark;
	public String voucherId;
	public String cartItems;
	public String deliverPay;
	public String invoice;
	public String invoiceType;
	public String appointDate;
	/**
	 * An Integer so that it is sent only when set, like the other optional fields.
	 */
	public Integer appointIndex;

	public static class Param {
		String virtualOrderId;
		String payType;
		String invoice;
		String voucherId;
		String addressId;
		String userId;
		String shopId;
		String remark;
		List<ShopCarListBean> productList;

		public Param(String virtualOrderId, String payType, String invoice,
				String voucherId, String addressId, String remark,
				List<com.ralveno.songyao.request.PaymentRequest.ShopCarListBean> productList) {
			this.virtualOrderId = virtualOrderId;
			this.payType = payType;
			this.invoice = invoice;
			this.voucherId = voucherId;
			this.addressId = addressId;
			// The user id and shop id are filled in from stored state rather than taken as
			// arguments, so they reflect whatever is current when the Param is constructed.
			userId = NAccountManager.getUserId();
			shopId = AddressPreferences.getShopId();
			this.remark = remark;
			this.productList = productList;
		}

	}

	public OrderSummitRequest(Param param) {
		super(ApiUrls.orderUrl);
		// Param is turned into a JSON string here, so changing a Param after this constructor runs
		// has no effect on the request.
		this.param = new Gson().toJson(param);
	}

	/**
	 * The settlement's order of the server cart's items in the shop, for the current user.
	 */
	public OrderSummitRequest(String shopId) {
		super(ApiUrls.orderUrl);
		method = "ddsy.order.submit.order";
		userId = NAccountManager.getUserId();
		this.shopId = shopId;
	}
}
