/*
 * Switches the category list to the clicked tab. It collapses any open group, records the tab
 * index and replaces the activity's shared children list with this tab's Category2 entries.
 */
package com.ralveno.songyao.category;

import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.CategoryResponse.Category1;
import com.ralveno.songyao.util.ViewUtils;

/**
 * Each tab keeps its own Category1.
 */
final class CategoryTabClickListener implements View.OnClickListener {
	final CategoryActivity activity;
	final Category1 category;

	CategoryTabClickListener(CategoryActivity activity, int size, Category1 category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public final void onClick(View v) {
		// The collapse runs before the list is swapped, while expandedGroup still indexes the old
		// groups.
		if (activity.expandedGroup >= 0) // 在tab切换子列表时，收缩expand的group列表
			activity.listView.collapseGroup(activity.expandedGroup);

		// Stored so that a later refresh in inflateContentViews checks this same tab again.
		activity.selectedTab = activity.tabGroup.indexOfChild(v);

		activity.currentChildren.clear();
		if (category.category_list != null)
			activity.currentChildren.addAll(category.category_list);
		if (null == activity.currentChildren || 0 == activity.currentChildren.size())
			ViewUtils.showEmptyView(activity, activity.listView, activity.getString(R.string.category_none), null);

		activity.adapter.notifyDataSetChanged();
	}
}
