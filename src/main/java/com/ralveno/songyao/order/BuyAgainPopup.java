/*
 * Built from a buy-again reply. The constructor turns each exception product into one line of name
 * and specification for the list, and sets both buttons to call onClick. onClick always dismisses
 * the popup and, for the cart button only, calls the activity's goToCart.
 */
package com.ralveno.songyao.order;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.OrderBuyAgainResponse;

import java.util.ArrayList;

/**
 * Lists the products of a bought-again order that cannot be bought now; the others went into the
 * cart, which "去购物车" opens.
 */
final class BuyAgainPopup extends PopupWindow implements View.OnClickListener {
	final OrderDetailB2CActivity activity;
	String orderId;

	BuyAgainPopup(OrderDetailB2CActivity activity, OrderBuyAgainResponse response) {
		// The last argument makes the popup focusable; it spans the full width at the height of
		// its content.
		super(activity.getLayoutInflater().inflate(R.layout.buy_again_popup, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		ArrayList<String> names = new ArrayList<String>();
		// A reply without data or without exception products gives an empty list, not a crash.
		if (response.data != null && response.data.exceptionProducts != null) {
			for (OrderBuyAgainResponse.ExceptionProduct product : response.data.exceptionProducts) {
				// Two spaces join the name and the specification, for example "Aspirin  100mg".
				names.add(product.name + "  " + product.specifications);
			}
		}
		((ListView) getContentView().findViewById(R.id.exception_list)).setAdapter(new ArrayAdapter<String>(activity,
				R.layout.item_time_textview, R.id.tempValue, names));
		getContentView().findViewById(R.id.buy_again_cart).setOnClickListener(this);
		getContentView().findViewById(R.id.buy_again_cancel).setOnClickListener(this);
	}

	void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The cancel button matches no branch here, so tapping it only closes the popup.
		if (v.getId() == R.id.buy_again_cart) {
			activity.goToCart();
		}
	}
}
