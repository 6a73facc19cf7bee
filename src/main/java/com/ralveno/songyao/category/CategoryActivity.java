/*
 * Shows a two-level category browser: a radio-button tab row with one tab per Category1, and below
 * it an expandable list. The list's groups are the selected tab's Category2 entries, and its
 * children are their Category3 entries. handleCreate attaches the adapter and starts an
 * asynchronous CategoryRequest. inflateContentViews rebuilds the tabs from a CategoryResponse and
 * fills currentChildren, the list the adapter reads directly. CategoryTabClickListener swaps that
 * list on tab clicks, and CategoryRefreshListener refetches on pull-down. Child clicks, and clicks
 * on childless groups, open ProductListActivity with the category's org_code, and expanding one
 * group collapses the rest.
 */
package com.ralveno.songyao.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.request.CategoryRequest;
import com.ralveno.songyao.response.CategoryResponse;
import com.ralveno.songyao.response.CategoryResponse.Category1;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {
	private PullToRefreshExpandableListView pullToRefreshList;
	ExpandableListView listView;
	RadioGroup tabGroup;
	CategoryAdapter adapter;
	/**
	 * Shared by reference with CategoryAdapter, so it is cleared and refilled in place, followed
	 * by notifyDataSetChanged, rather than reassigned.
	 */
	ArrayList<CategoryResponse.Category2> currentChildren = new ArrayList<CategoryResponse.Category2>();
	/**
	 * Position of the group last expanded, or -1 before any; it is not reset when that group
	 * collapses.
	 */
	int expandedGroup = -1;
	/**
	 * Index of the checked tab, kept across refreshes so the same tab is reselected after a
	 * reload.
	 */
	int selectedTab = 0;

	@Override
	protected void inflateContentViews(Object result) {
		if (result instanceof CategoryResponse) {
			// Stops the pull-to-refresh indicator for every CategoryResponse, successful or not.
			pullToRefreshList.onRefreshComplete();

			CategoryResponse response = (CategoryResponse) result;
			if (response.code == 0) {
				// A successful response with null or empty data leaves the existing tabs and list
				// untouched.
				if (response.data != null && response.data.size() > 0) {
					// Tabs are rebuilt from scratch on each load, so a refresh replaces them
					// rather than appending.
					tabGroup.removeAllViews();
					int size = response.data.size();

					for (Category1 category1 : response.data) {
						RadioButton tabItem = (RadioButton) LayoutInflater.from(this).inflate(R.layout.category_tab_item, null);
						tabItem.setText(category1.category_name);
						tabItem.setOnClickListener(new CategoryTabClickListener(this, size, category1));
						tabGroup.addView(tabItem);
					}

					// A refresh may return fewer tabs: with selectedTab 4 and only 3 tabs, the
					// index falls back to 0.
					if (selectedTab >= size)
						selectedTab = 0;

					((RadioButton) tabGroup.getChildAt(selectedTab)).setChecked(true);

					// Checking a tab in code does not fire its click listener, so the selected
					// tab's children are loaded here directly.
					currentChildren.clear();
					if (response.data.get(selectedTab).category_list != null)
						currentChildren.addAll(response.data.get(selectedTab).category_list);
					if (null == currentChildren || 0 == currentChildren.size())
						ViewUtils.showEmptyView(this, listView, getString(R.string.category_none), null);
					adapter.notifyDataSetChanged();
				}
			} else {
				// A toast with the server message appears only when getHttpResponseCode() is -1
				// and code is not -1; the empty view is shown for every non-zero code.
				if (response.getHttpResponseCode() == -1 && response.code != -1)
					Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				ViewUtils.showEmptyView(this, listView, getString(R.string.category_none), null);
			}
		}
	}

	@Override
	public View initContentView() {
		showTitle(R.string.category);
		contentView = getLayoutInflater().inflate(R.layout.category, null);
		pullToRefreshList = (PullToRefreshExpandableListView) contentView.findViewById(R.id.category_pulltorefresh_expandablelistview);
		listView = pullToRefreshList.getRefreshableView();
		// A ColorDrawable of 0 is fully transparent, which hides the dividers.
		listView.setDivider(new ColorDrawable(0));
		tabGroup = (RadioGroup) contentView.findViewById(R.id.categoryTab);
		return contentView;
	}

	@Override
	public void handleCreate() {
		hideLeftViews();

		pullToRefreshList.setMode(Mode.PULL_FROM_START);
		pullToRefreshList.setOnRefreshListener(new CategoryRefreshListener(this));

		listView.setOnChildClickListener(this);
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupClickListener(this);

		// The adapter is attached before the request starts, so a response can always notify it.
		adapter = new CategoryAdapter(this, currentChildren);
		listView.setAdapter(adapter);

		// The response goes to basicHandler; later pull-downs send the same request through
		// CategoryRefreshListener.
		DataServer.asyncGetData(new CategoryRequest(), CategoryResponse.class, basicHandler);
	}

	@Override
	public void onBackPressed() {
		// Since super is not called, Back does not finish this screen; it opens MainActivity with
		// home position 0 instead.
		Intent intent = new Intent(this, MainActivity.class);
		setHomeSelectPosition(intent, 0);
		startActivity(intent);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, ProductListActivity.class);
		putOrgCode(intent, adapter.getChildCategory(groupPosition, childPosition).org_code);
		putCategoryName(intent, adapter.getChildCategory(groupPosition, childPosition).category_name);
		startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Only groups without children act as links, opening the product list with the group's
		// org_code and no category name. Returning false for other groups lets the list expand or
		// collapse them.
		if (adapter.getChildrenCount(groupPosition) <= 0) {
			Intent intent = new Intent(this, ProductListActivity.class);
			putOrgCode(intent, adapter.getGroupCategory(groupPosition).org_code);
			startActivity(intent);
			
			return true;
		}
		
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		expandedGroup = groupPosition;
		for (int i = 0; i < adapter.getGroupCount(); ++i)
			if (groupPosition != i) // 展开被选的group时，收缩其它的group
				listView.collapseGroup(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume, so that the start
		// and end calls pair up.
		MobclickAgent.onPageEnd("分类页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("分类页");
		MobclickAgent.onResume(this);
	}
}
