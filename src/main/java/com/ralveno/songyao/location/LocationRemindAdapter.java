/*
 * List adapter that shows each LocationRemind's addrStr in a TextView. When a keyword is set, it
 * colours the first occurrence of that keyword within the address. getView reads keyword on every
 * call, so a new keyword shows only in rows drawn after setKeyword.
 */
package com.ralveno.songyao.location;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.LocationRemindResponse;

import java.util.ArrayList;

public final class LocationRemindAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<LocationRemindResponse.LocationRemind> items;

	private String keyword;// 关键字搜索使用

	public LocationRemindAdapter(Context context,
			ArrayList<LocationRemindResponse.LocationRemind> object) {
		this.context = context;
		this.items = object;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * A null list counts as zero rows, but getItem and getView still assume a non-null list.
	 */
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.location_listview_item, null, false);
		if (keyword != null) {
			// indexOf finds only the first match. With the keyword at index 3 and two characters
			// long, the span covers [3, 5). A miss gives -1, so the row falls through to plain
			// text below.
			int start = items.get(position).addrStr.indexOf(keyword);
			int end = start + keyword.length();
			if (start >= 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(
						items.get(position).addrStr);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(context
						.getResources().getColor(R.color.color_dc1212));
				builder.setSpan(redSpan, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView) view.findViewById(R.id.location_list))
						.setText(builder);

				return view;
			}
		}
		((TextView) view.findViewById(R.id.location_list))
				.setText(items.get(position).addrStr);
		return view;
	}
}
