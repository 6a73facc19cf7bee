package com.ralveno.songyao.browse;

import static com.ralveno.songyao.orders.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.category.CategoryActivity;

/** The category tab: level one as tabs, two as groups, three as children. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Test
	public void treeOpensProductListsByOrgCodeAndKeepsItsTabOnRefresh() {
		// The tree is read from a fresh server, so the three level-one categories and their order
		// are the seeded ones.
		AppTestSupport.freshServer();
		CategoryActivity activity = com.ralveno.songyao.orders.Screens.start(CategoryActivity.class, null);
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.categoryTab);
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) activity.findViewById(R.id.category_pulltorefresh_expandablelistview);
		ExpandableListView list = pull.getRefreshableView();
		assertEquals(3, tabs.getChildCount());
		assertEquals("中西药品", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		// each tab shows its name with room on both sides, apart from the next one's
		for (int i = 0; i < 3; i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			assertTrue(tab.getWidth() > tab.getPaint().measureText(tab.getText().toString()) + 20);
		}
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());

		// a group opens, and its child opens the list of its org code
		list.performItemClick(null, 0, 0);
		assertTrue(list.isGroupExpanded(0));
		// With group 0 open, flat position 0 is the group and 1 and 2 are its children, so 2 is
		// its second child.
		list.performItemClick(null, 2, 0);
		Intent intent = started(activity, ProductListActivity.class);
		assertEquals("010102", intent.getStringExtra("orgcode"));
		assertEquals("止咳化痰", intent.getStringExtra("categoryName"));

		// Checking the third tab replaces the groups with that category's level-two entries.
		tabs.getChildAt(2).performClick();
		assertEquals("家用检测", ((com.ralveno.songyao.response.CategoryResponse.Category2) list.getExpandableListAdapter().getGroup(0)).category_name);

		// pull to refresh reads the tree again, on the same tab; a group without children is a leaf
		JsonObject devices = AppTestSupport.server().store().list("categories").get(2).getAsJsonObject();
		// With its child list removed, the second group of the third category has no children.
		devices.getAsJsonArray("category_list").get(1).getAsJsonObject().remove("category_list");
		pull.setRefreshing();
		AppTestSupport.settle();
		// A refresh keeps the checked tab rather than going back to the first.
		assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
		// With no group open, flat position 1 is the second group. Being childless, it opens its
		// own org code and sends no category name.
		list.performItemClick(null, 1, 0);
		intent = started(activity, ProductListActivity.class);
		assertEquals("0302", intent.getStringExtra("orgcode"));
		assertNull(intent.getStringExtra("categoryName"));
	}
}
