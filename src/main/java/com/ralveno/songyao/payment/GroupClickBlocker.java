/*
 * Group click listener that consumes every group click by returning true, so the shop groups,
 * which the payment screen expands, cannot be collapsed by tapping.
 */
package com.ralveno.songyao.payment;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralveno.songyao.activity.BaseActivity;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final BaseActivity activity;

	GroupClickBlocker(BaseActivity paymentActivity) {
		activity = paymentActivity;
	}
	
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
	
}
