/*
 * Shows an array of keyword strings in a grid, one trimmed word per cell; SearchActivity uses it
 * for hot words and SearchHandler for history.
 */
package com.ralveno.songyao.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;

public final class KeywordGridAdapter extends BaseAdapter {

	private Context context;
	private String[] keywords;

	public KeywordGridAdapter(Context context, String[] keywords) {
		this.context = context;
		this.keywords = keywords;
	}

	@Override
	public final int getCount() {
		return keywords == null ? 0 : keywords.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the untrimmed piece, e.g. " b" from "a, b", so click handlers must trim it
		// themselves.
		return keywords[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call rather than reusing convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.search_gridview_item, null, false);

		TextView textView = (TextView) convertView.findViewById(R.id.search_wd);
		// 设置文本
		textView.setText(keywords[position].trim());
		return convertView;
	}
}
