/*
 * Backs the city ExpandableListView. Each Letter in the shared list is a group whose header shows
 * its index, and each City in its cityList is a child row showing the city name. The list is the
 * caller's own instance, not a copy, so the owner changes it and then calls notifyDataSetChanged.
 * getCity is also the lookup CityListActivity uses to turn a clicked position into a City.
 */
package com.ralveno.songyao.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.CityResponse.City;
import com.ralveno.songyao.response.CityResponse.Letter;

import java.util.ArrayList;

public final class CityListAdapter extends BaseExpandableListAdapter{
	private Context context;
	private ArrayList<Letter> letters;
	
	public CityListAdapter(Context context, ArrayList<Letter> letters) {
		this.context = context;
		this.letters = letters;
	}
	
	private Letter getLetter(int groupPosition) {
		return letters.get(groupPosition);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for positions outside the lists; callers pass positions the
	 * list view derived from the counts below.
	 */
	public final City getCity(int groupPosition, int childPosition) {
		return getLetter(groupPosition).cityList.get(childPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getCity(groupPosition, childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		CityChildViewHolder holder;
		// Rows are inflated once and then recycled; the holder kept in the view's tag saves a
		// findViewById on each rebind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item_child, null);
			holder = new CityChildViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(holder);
		} else {
			holder = (CityChildViewHolder) convertView.getTag();
		}
		holder.label.setText(getCity(groupPosition, childPosition).cityName);
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// A Letter with a null cityList counts as having no children, so getCity is never asked
		// for one.
		return getLetter(groupPosition).cityList == null ? 0 : getLetter(groupPosition).cityList.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getLetter(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return letters.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.city_item_group, null);
		((TextView) convertView.findViewById(R.id.index)).setText(getLetter(groupPosition).index);
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must be true for child taps to reach CityListActivity.onChildClick.
		return true;
	}
}
