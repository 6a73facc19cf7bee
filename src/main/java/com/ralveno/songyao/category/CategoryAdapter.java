/*
 * Adapts the list of Category2 entries handed in by CategoryActivity to an ExpandableListView.
 * Each Category2 is a group, and each entry of its category_list is a child row. The adapter keeps
 * the caller's list, not a list of its own, so changes the caller makes show after
 * notifyDataSetChanged. Group and child ids are plain positions.
 */
package com.ralveno.songyao.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.CategoryResponse.Category2;
import com.ralveno.songyao.response.CategoryResponse.Category3;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseExpandableListAdapter {
	private ArrayList<Category2> categories;
	private Context context;

	public CategoryAdapter(Context context, ArrayList<Category2> categories) {
		this.context = context;
		this.categories = categories;
	}

	public final Category2 getGroupCategory(int position) {
		return categories.get(position);
	}

	/**
	 * Assumes the group's category_list is non-null. getChildrenCount reports 0 for a null list,
	 * so the list view does not ask for children of such a group.
	 */
	public final Category3 getChildCategory(int groupPosition, int childPosition) {
		return getGroupCategory(groupPosition).category_list.get(childPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getChildCategory(groupPosition, childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final Category3 category = getChildCategory(groupPosition, childPosition);
		ChildViewHolder holder = null;
		// Child rows reuse convertView, finding the name view once and keeping it in a
		// ChildViewHolder tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item_child, null);
			holder = new ChildViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else
			holder = (ChildViewHolder) convertView.getTag();

		holder.nameView.setText(category.category_name);

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A null category_list counts as no children, which also makes
		// CategoryActivity.onGroupClick treat the group as a link.
		return (categories.get(groupPosition).category_list != null) ? categories.get(groupPosition).category_list.size() : 0;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupCategory(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return (null != categories) ? categories.size() : 0;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Category2 category = getGroupCategory(groupPosition);
		// A new row is inflated on every call, ignoring convertView. The collapsed branch
		// therefore starts from the layout's text color and needs no reset after the red expanded
		// style.
		convertView = LayoutInflater.from(context).inflate(R.layout.category_item_group, null);

		((TextView) convertView.findViewById(R.id.category_name)).setText(category.category_name);
		if (isExpanded) {
			((TextView) convertView.findViewById(R.id.category_name)).setTextColor(context.getResources().getColor(R.color.color_dc1212));
			convertView.setBackgroundResource(R.drawable.filter_back_selected);
		} else
			convertView.setBackgroundResource(R.drawable.filter_back_normal);
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are positions, which change when a tab's list is swapped in, so they are declared
		// unstable.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for their clicks to reach onChildClick.
		return true;
	}
}
