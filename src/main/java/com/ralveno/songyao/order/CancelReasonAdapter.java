/*
 * Shows a list of cancel reasons as plain text rows: each row displays the reasonName of the bean
 * at its position, and getReason hands out the bean itself so a click handler can read its other
 * fields. The list is kept by reference, so changes made to it show once the list view redraws.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.order.bean.OrderCancelReasonBean;

import java.util.ArrayList;

/**
 * 取消订单原因的适配器
 */
public final class CancelReasonAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<OrderCancelReasonBean> reasons;

	public CancelReasonAdapter(Context context, ArrayList<OrderCancelReasonBean> reasons) {
		this.context = context;
		this.reasons = reasons;
	}

	public final OrderCancelReasonBean getReason(int position) {
		return reasons.get(position);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are requested.
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public final Object getItem(int position) {
		return getReason(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row from popwindow_cancel_item; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_cancel_item, null,
				false);
		((TextView) view.findViewById(R.id.cancelReason)).setText(getReason(position).reasonName);
		return view;
	}
}
