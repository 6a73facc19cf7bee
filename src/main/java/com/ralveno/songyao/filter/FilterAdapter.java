/*
 * Backs the filter screen's expandable list: each group is one entry of activity.filterInfos, and
 * its children are that entry's childList. The current choice for each group lives in
 * activity.params, keyed by the group's key and holding the chosen child's id, and it decides
 * which rows are drawn highlighted. Rows are inflated once and then reused through holder objects
 * kept in the view tag. Items and ids are not looked up through this adapter: getChild and
 * getGroup return null and every id is 0.
 */
package com.ralveno.songyao.filter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;

final class FilterAdapter extends BaseExpandableListAdapter {

	final FilterActivity activity;
	
	FilterAdapter(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		FilterTextHolder holder = null;
		if (convertView == null) {
			holder = new FilterTextHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_filter_child, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.childName);
			convertView.setTag(holder);
		} else {
			holder = (FilterTextHolder) convertView.getTag();
		}
		// A child is drawn in the highlight color only when params holds its group's key and the
		// stored value equals this child's id. For example, params {"brand": "12"} highlights the
		// child with id "12" under the group keyed "brand" and draws its siblings in the normal
		// color.
		holder.nameView.setText(activity.filterInfos.get(groupPosition).childList.get(childPosition).name);
		if (activity.params.containsKey(activity.filterInfos.get(groupPosition).key)) {
			if (activity.params.get(activity.filterInfos.get(groupPosition).key).equals(activity.filterInfos.get(groupPosition).childList.get(childPosition).id)) {
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_db1313));
			} else {
				// Both fall-through branches set the normal color because a reused row may still
				// carry the highlight from an earlier position.
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
			}
		} else {
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return activity.filterInfos.get(groupPosition).childList.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		return activity.filterInfos.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_filter_group, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.groupIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.groupName);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// A group counts as chosen only when its key maps to a non-empty value; then both the icon
		// and the name switch to the selected look.
		if (activity.params.containsKey(activity.filterInfos.get(groupPosition).key) && !TextUtils.isEmpty(activity.params.get(activity.filterInfos.get(groupPosition).key))) {
			holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.jiaonang_selected));
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_db1313));
		} else {
			holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.jiaonang_normal));
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
		}
		// The background follows the expansion state and is set on every bind, so a reused row
		// does not keep another group's background.
		if (isExpanded) {
			convertView.setBackgroundResource(R.drawable.filter_back_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.filter_back_normal);
		}
		holder.nameView.setText(activity.filterInfos.get(groupPosition).name);
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are declared unstable, which matches every id being 0.
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final boolean isEmpty() {
		// Reports non-empty even when filterInfos has no entries.
		return false;
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
	
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
	
	}
}
