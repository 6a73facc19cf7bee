/*
 * Handles a tap on a first-level category. It records the index, copies that category's children
 * into the activity's second-level list, and redraws both adapters. Then it opens the first
 * second-level group, if any.
 */
package com.ralveno.songyao.diagnosis;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects a first-level category and shows its second-level ones, the first opened.
 */
final class CategoryOneItemListener implements AdapterView.OnItemClickListener {
	final DiagnosisActivity activity;

	CategoryOneItemListener(DiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedCategoryIndex = position;
		// The same list object is cleared and refilled, not replaced, so an adapter built over it
		// sees the new contents.
		activity.categoryTwoList.clear();
		activity.categoryTwoList.addAll(activity.categoryOneList.get(position).children);
		activity.categoryOneAdapter.notifyDataSetChanged();
		activity.categoryTwoAdapter.notifyDataSetChanged();
		// Only the first group is opened, and only when one exists.
		if (!activity.categoryTwoList.isEmpty()) {
			activity.categoryExpandableList.expandGroup(0);
		}
	}
}
