package com.ralveno.songyao.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.ComplaintHistoryListResponse.ComplaintItem;

import java.util.List;

/**
 * The user's earlier complaints: order, type, date, text and how many photos came with it.
 */
final class ComplaintHistoryAdapter extends BaseAdapter {
	final Context context;
	final List<ComplaintItem> items;

	ComplaintHistoryAdapter(Context context, List<ComplaintItem> items) {
		this.context = context;
		this.items = items;
	}

	ComplaintItem getComplaintItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getComplaintItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_history, null);
		}
		ComplaintItem item = getComplaintItem(position);
		((TextView) convertView.findViewById(R.id.order_id)).setText(context.getString(R.string.complaint_id, item.orderId));
		((TextView) convertView.findViewById(R.id.complaint_type)).setText(item.contextType);
		((TextView) convertView.findViewById(R.id.complaint_date)).setText(item.createdDate);
		((TextView) convertView.findViewById(R.id.complaint_content)).setText(item.context);
		((TextView) convertView.findViewById(R.id.count)).setText(item.getImgNum() > 0 ? "图片" + item.getImgNum() + "张" : "");
		return convertView;
	}
}
