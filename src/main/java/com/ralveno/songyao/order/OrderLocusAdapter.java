package com.ralveno.songyao.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.OrderLocusResponse.LocusItem;

import java.util.List;

/**
 * The steps of a B2C order (物流进度), newest first as the server sends them: what happened and
 * when.
 */
final class OrderLocusAdapter extends BaseAdapter {
	final Context context;
	final List<LocusItem> items;

	OrderLocusAdapter(Context context, List<LocusItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_locus, null);
		}
		LocusItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.operateDesc)).setText(item.operateDesc);
		((TextView) convertView.findViewById(R.id.content)).setText(TextUtils.isEmpty(item.highlightContent)
				? item.content : item.content + " " + item.highlightContent);
		((TextView) convertView.findViewById(R.id.operateTime)).setText(item.operateTime);
		return convertView;
	}
}
