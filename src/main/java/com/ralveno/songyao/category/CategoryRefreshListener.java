/*
 * Handles a pull-down on the category list by sending a new CategoryRequest to the activity's
 * basicHandler, the same path the first load in handleCreate takes.
 */
package com.ralveno.songyao.category;

import android.widget.ExpandableListView;

import com.ralveno.songyao.request.CategoryRequest;
import com.ralveno.songyao.response.CategoryResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soldaren.commons.data.DataServer;

final class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
	final CategoryActivity activity;

	CategoryRefreshListener(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Clears isNetShowDialog before each pull-down request; the first load in handleCreate
		// leaves it as it is.
		activity.isNetShowDialog = false;
		DataServer.asyncGetData(new CategoryRequest(), CategoryResponse.class, activity.basicHandler);
	}
}
