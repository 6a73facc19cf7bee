package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of items shown one row each, the rows inflated from one layout (or made by newRow); a subclass
 * fills the row of an item. A null list shows no rows.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected List<T> items;
	private final int layout;

	protected RowAdapter(Context context, List<T> items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	/** A new row view: the layout, inflated. */
	protected View newRow() {
		// Inflating with a null root drops the layout_* attributes of the layout's root view.
		return LayoutInflater.from(context).inflate(layout, null);
	}

	/** Fills the row with the item at the position. */
	protected abstract void bind(View row, T item, int position);

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Throws if items is null. getCount is 0 then, so a list view asks for no position.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever the last bind left in it, so bind must set every view it
		// uses.
		if (convertView == null) {
			convertView = newRow();
		}
		bind(convertView, getItem(position), position);
		return convertView;
	}
}
