/*
 * Backs the expandable second-level list. Groups are the DiseaseCategory2 entries of the list
 * passed in, and children are each group's symptom entries. Both kinds of row are plain TextViews,
 * indented by different amounts. The list is held by reference, so changes the caller makes to it
 * show after notifyDataSetChanged.
 */
package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralveno.songyao.response.DiseaseCategoryResponse.DiseaseCategory2;
import com.ralveno.songyao.response.DiseaseCategoryResponse.SymptomData;

import java.util.ArrayList;

/**
 * The second-level categories of the selected first-level one, each opening onto its diseases.
 */
final class CategoryTwoAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final ArrayList<DiseaseCategory2> categories;

	CategoryTwoAdapter(Context context, ArrayList<DiseaseCategory2> categories) {
		this.context = context;
		this.categories = categories;
	}

	/**
	 * Typed lookup shared by getChild and getChildView, so a caller can get the SymptomData
	 * without a cast.
	 */
	SymptomData getChildItem(int groupPosition, int childPosition) {
		return categories.get(groupPosition).symptom.get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<SymptomData> diseases = categories.get(groupPosition).symptom;
		// A category whose symptom list is null counts as having no diseases, so its group opens
		// onto nothing.
		return diseases == null ? 0 : diseases.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, which shift when the list changes, so hasStableIds
		// returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView. Padding, colour and text are all set
		// again, so nothing of its earlier row remains.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(48, 24, 16, 24);
		row.setTextColor(0xFF333333);
		row.setText(categories.get(groupPosition).name);
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Children are indented further than groups (72 against 48 pixels of left padding) and use
		// a lighter grey, which shows the hierarchy.
		row.setPadding(72, 20, 16, 20);
		row.setTextColor(0xFF666666);
		row.setText(getChildItem(groupPosition, childPosition).name);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so the expandable list can report child clicks.
		return true;
	}
}
