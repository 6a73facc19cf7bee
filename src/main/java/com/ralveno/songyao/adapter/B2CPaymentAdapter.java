package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;

import java.util.List;

/**
 * The online payment channels by name ("支付宝", "微信"); a tapped one is selected, and paying uses
 * the selected name.
 */
public class B2CPaymentAdapter extends BaseAdapter {
	final Context context;
	final List<String> names;
	private int selected = -1;

	public B2CPaymentAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public boolean hasSelectedPayment() {
		return selected >= 0 && selected < names.size();
	}

	public String getSelectedPayment() {
		return hasSelectedPayment() ? names.get(selected) : null;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_channel, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(names.get(position));
		((ImageView) convertView.findViewById(R.id.select_mark)).setImageResource(
				position == selected ? R.drawable.select_checked : R.drawable.select_def);
		return convertView;
	}
}
