package com.ralveno.songyao.order;

import android.os.Handler;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.request.OrderBuyAgainRequest;
import com.ralveno.songyao.response.OrderBuyAgainResponse;
import com.soldaren.commons.data.DataServer;

/**
 * 再次购买: puts an order's products into the server cart again, for the saved consignee.
 */
public final class BuyAgainHelper {

	private BuyAgainHelper() {
	}

	/**
	 * The reply (an OrderBuyAgainResponse) goes to the handler: 0 all were added, 6042 some could not
	 * be (data.exceptionProducts), 6043 none could.
	 */
	public static void buyAgain(String orderId, Handler handler) {
		OrderBuyAgainRequest request = new OrderBuyAgainRequest();
		request.orderId = orderId;
		// The consignee comes from LocationPrefs, not from the order, so the products are added
		// for the address chosen now.
		request.consigneeId = LocationPrefs.getConsigneeId();
		// Returns at once; the caller learns the result only through the handler.
		DataServer.asyncGetData(request, OrderBuyAgainResponse.class, handler);
	}
}
