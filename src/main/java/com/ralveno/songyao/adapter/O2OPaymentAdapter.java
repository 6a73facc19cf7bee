package com.ralveno.songyao.adapter;

import android.content.Context;

import com.ralveno.songyao.bean.payment.PayChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment channels the server lists for an order, shown and chosen by their names.
 */
public class O2OPaymentAdapter extends B2CPaymentAdapter {

	public O2OPaymentAdapter(Context context, List<PayChannelBean> channels) {
		super(context, names(channels));
	}

	/**
	 * One name per channel, in server order, so a position here is the same position in channels.
	 */
	private static List<String> names(List<PayChannelBean> channels) {
		List<String> names = new ArrayList<String>();
		for (PayChannelBean channel : channels) {
			names.add(channel.paymentName);
		}
		return names;
	}
}
