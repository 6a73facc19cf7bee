/*
 * Binds each logistics step to three text views: the step's description, its text, and its time,
 * each shown as the server gave it.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.OrderLocusResponse.LocusItem;

import java.util.List;

/**
 * The steps of a B2C order (物流进度), newest first as the server sends them: what happened and
 * when.
 */
final class OrderLocusAdapter extends RowAdapter<LocusItem> {

	OrderLocusAdapter(Context context, List<LocusItem> items) {
		super(context, items, R.layout.item_order_locus);
	}

	@Override
	protected void bind(View row, LocusItem item, int position) {
		((TextView) row.findViewById(R.id.operateDesc)).setText(item.operateDesc);
		((TextView) row.findViewById(R.id.content)).setText(TextUtils.isEmpty(item.highlightContent)
				? item.content : item.content + " " + item.highlightContent);
		((TextView) row.findViewById(R.id.operateTime)).setText(item.operateTime);
	}
}
