package com.ralveno.songyao.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;

/**
 * The complaint types as a grid of tags, one of them selected (the first until another is tapped);
 * the selected type is sent with the complaint.
 */
final class ComplaintTagAdapter extends BaseAdapter {
	final Context context;
	final String[] tags;
	private int selected = 0;

	ComplaintTagAdapter(Context context, String[] tags) {
		this.context = context;
		this.tags = tags;
	}

	void setSelected(int position) {
		selected = position;
	}

	String getSelectedType() {
		return tags[selected];
	}

	@Override
	public int getCount() {
		return tags.length;
	}

	@Override
	public Object getItem(int position) {
		return tags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_complaint_tag, null);
		}
		TextView tagView = (TextView) convertView;
		tagView.setText(tags[position]);
		tagView.setSelected(position == selected);
		return convertView;
	}
}
