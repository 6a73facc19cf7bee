/*
 * Keeps the position of the one tapped payment name and marks that row with the checked drawable;
 * every other row gets the default drawable.
 */
package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;

import java.util.List;

/**
 * The online payment channels by name ("支付宝", "微信"); a tapped one is selected, and paying uses
 * the selected name.
 */
public class B2CPaymentAdapter extends RowAdapter<String> {
	/**
	 * -1 means nothing is chosen, so no row is marked until setSelected is called.
	 */
	private int selected = -1;

	public B2CPaymentAdapter(Context context, List<String> names) {
		super(context, names, R.layout.item_payment_channel);
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	/**
	 * Also false when the position lies past the current list, e.g. 2 with two names, so
	 * getSelectedPayment then returns null.
	 */
	public boolean hasSelectedPayment() {
		return selected >= 0 && selected < getCount();
	}

	public String getSelectedPayment() {
		return hasSelectedPayment() ? getItem(selected) : null;
	}

	@Override
	protected void bind(View row, String name, int position) {
		((TextView) row.findViewById(R.id.name)).setText(name);
		((ImageView) row.findViewById(R.id.select_mark)).setImageResource(
				position == selected ? R.drawable.select_checked : R.drawable.select_def);
	}
}
