/*
 * Binds each complaint record to a row of item_complaint_history. The order number goes through a
 * string resource format, the type, date and text are shown as they come, and the photo count is
 * shown only when it is positive.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.ComplaintHistoryListResponse.ComplaintItem;

import java.util.List;

/**
 * The user's earlier complaints: order, type, date, text and how many photos came with it.
 */
final class ComplaintHistoryAdapter extends RowAdapter<ComplaintItem> {

	ComplaintHistoryAdapter(Context context, List<ComplaintItem> items) {
		super(context, items, R.layout.item_complaint_history);
	}

	/**
	 * Returns the complaint at a list position as its own type.
	 */
	ComplaintItem getComplaintItem(int position) {
		return getItem(position);
	}

	/**
	 * A photo count of zero gives an empty string, so that field is blank; a count of three gives
	 * "图片3张".
	 */
	@Override
	protected void bind(View row, ComplaintItem item, int position) {
		((TextView) row.findViewById(R.id.order_id)).setText(context.getString(R.string.complaint_id, item.orderId));
		((TextView) row.findViewById(R.id.complaint_type)).setText(item.contextType);
		((TextView) row.findViewById(R.id.complaint_date)).setText(item.createdDate);
		((TextView) row.findViewById(R.id.complaint_content)).setText(item.context);
		((TextView) row.findViewById(R.id.count)).setText(item.getImgNum() > 0 ? "图片" + item.getImgNum() + "张" : "");
	}
}
