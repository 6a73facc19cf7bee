package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid of names on one background colour, one cell an item; setData shows another list.
 */
abstract class NameGridAdapter<T> extends BaseAdapter {
	final Context context;
	private final int background;
	private ArrayList<T> items;

	NameGridAdapter(Context context, ArrayList<T> items, int background) {
		this.context = context;
		this.items = items;
		this.background = background;
	}

	abstract String name(T item);

	void setData(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 12, 4, 12);
		cell.setBackgroundColor(background);
		cell.setText(name(items.get(position)));
		return cell;
	}
}
