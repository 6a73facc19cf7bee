package com.ralveno.songyao.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;

import java.util.Arrays;

/**
 * The complaint types as a grid of tags, one of them selected (the first until another is tapped);
 * the selected type is sent with the complaint.
 */
final class ComplaintTagAdapter extends RowAdapter<String> {
	/**
	 * Starts at 0, so a complaint sent without tapping a tag carries the first type.
	 */
	private int selected = 0;

	ComplaintTagAdapter(Context context, String[] tags) {
		super(context, Arrays.asList(tags), R.layout.item_complaint_tag);
	}

	/**
	 * Only stores the position; the highlight moves once the grid binds its rows again.
	 */
	void setSelected(int position) {
		selected = position;
	}

	String getSelectedType() {
		return getItem(selected);
	}

	@Override
	protected void bind(View row, String tag, int position) {
		((TextView) row).setText(tag);
		row.setSelected(position == selected);
	}
}
