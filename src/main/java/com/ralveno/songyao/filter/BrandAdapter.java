/*
 * Backs the filter screen's brand list as an expandable list. Each group is an index label, and
 * its children are the brands in that group's brand_list. setBrands replaces the whole list, shows
 * the letter side bar only when the list is non-null, and then refreshes. Each child bind reads
 * FilterActivity.params, so a child's name takes the highlight color when its id equals the
 * current brandId. The getters return null or 0, and views are built straight from the brand list.
 */
package com.ralveno.songyao.filter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.brand.BrandBean;

import java.util.List;

final class BrandAdapter extends BaseExpandableListAdapter {
    List<BrandBean> brands;
    final FilterActivity activity;

    BrandAdapter(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    /**
     * Null empties the list and hides the side bar; FilterActivity passes null at start and
     * whenever the brand group closes.
     */
    public final void setBrands(List<BrandBean> list) {
        brands = list;
        if (brands == null) {
            activity.sideBar.setVisibility(View.GONE);
        } else {
            activity.sideBar.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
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
        return 0L;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_filter_child, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.childName);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The default color is set first because a recycled row may still be highlighted from
        // another brand.
        holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        holder.nameView.setText(brands.get(groupPosition).brand_list.get(childPosition).name);
        // Example: with brandId "12", only the child whose id is "12" turns red-colored; an empty
        // brandId matches no normal brand, so all stay default.
        if (activity.params.containsKey("brandId")) {
            if (activity.params.get("brandId").equals(brands.get(groupPosition).brand_list.get(childPosition).id)) {
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_db1313));
            } else {
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
            }
        } else {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // 容错
        if (brands == null || brands.get(groupPosition) == null) {
            // A null list or null group entry yields no children rather than an exception.
            return 0;
        }
        return brands.get(groupPosition).brand_list.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public final int getGroupCount() {// 品牌分组大小
        // No list means no groups, which also leaves the list blank when the brand group is
        // closed.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChildLabelHolder holder = null;
        if (convertView == null) {
            holder = new ChildLabelHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.item_filter_group, null);
            ImageView groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
            groupIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.jiaonang_normal));
            groupIcon.setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            holder.nameView = (TextView) convertView.findViewById(R.id.groupName).findViewById(R.id.groupName);
            convertView.setTag(holder);
        } else {
            holder = (ChildLabelHolder) convertView.getTag();
        }

        // Styling is reapplied on every bind so recycled group rows look the same. Padding is in
        // pixels: the first group gets 28 on top and later groups get 60, which separates each
        // letter section from the one above.
        convertView.setBackgroundColor(activity.getResources().getColor(R.color.color_f4f4f4));
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_size_48));
        holder.nameView.setText(brands.get(groupPosition).index);
        if (groupPosition == 0) {
            holder.nameView.setPadding(0, 28, 0, 28);
        } else {
            holder.nameView.setPadding(0, 60, 0, 28);
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        // The adapter always reports itself as non-empty, so the list view never swaps in an empty
        // view.
        return false;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public final void onGroupExpanded(int groupPosition) {

    }

}
