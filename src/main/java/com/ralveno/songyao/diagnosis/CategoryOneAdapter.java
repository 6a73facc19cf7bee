package com.ralveno.songyao.diagnosis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.response.DiseaseCategoryResponse.DiseaseCategory1;

import java.util.ArrayList;

/**
 * The first-level disease categories; the selected one is highlighted.
 */
final class CategoryOneAdapter extends BaseAdapter {
	private final DiagnosisActivity activity;
	private final ArrayList<DiseaseCategory1> categories;

	CategoryOneAdapter(DiagnosisActivity activity, ArrayList<DiseaseCategory1> categories) {
		this.activity = activity;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public DiseaseCategory1 getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		row.setPadding(16, 24, 16, 24);
		row.setText(categories.get(position).name);
		boolean selected = position == activity.selectedCategoryIndex;
		row.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
		row.setTextColor(selected ? 0xFFE63C3C : 0xFF333333);
		return row;
	}
}
