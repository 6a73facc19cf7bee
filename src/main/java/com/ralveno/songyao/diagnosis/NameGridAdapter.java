/*
 * Base for the diagnosis grids: a subclass gives only an item's text through name, and this class
 * builds every cell as a centred TextView on the colour fixed at construction.
 */
package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.adapter.RowAdapter;

import java.util.ArrayList;

/**
 * A grid of names on one background colour, one cell an item; setData shows another list.
 */
abstract class NameGridAdapter<T> extends RowAdapter<T> {
	private final int background;

	NameGridAdapter(Context context, ArrayList<T> items, int background) {
		super(context, items, 0);
		this.background = background;
	}

	abstract String name(T item);

	void setData(ArrayList<T> items) {
		// The list reference is swapped, not copied, so later changes to the passed list show on
		// the next refresh.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected View newRow() {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 12, 4, 12);
		// The background is set once, when the cell is made, because every cell of one grid shares
		// the same colour.
		cell.setBackgroundColor(background);
		return cell;
	}

	@Override
	protected void bind(View cell, T item, int position) {
		((TextView) cell).setText(name(item));
	}
}
