/*
 * Draws the first-level category column with plain TextViews that newRow builds in code. The
 * highlighted row is whichever index the activity holds in selectedCategoryIndex, which
 * CategoryOneItemListener sets.
 */
package com.ralveno.songyao.diagnosis;

import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.DiseaseCategoryResponse.DiseaseCategory1;

import java.util.ArrayList;

/**
 * The first-level disease categories; the selected one is highlighted.
 */
final class CategoryOneAdapter extends RowAdapter<DiseaseCategory1> {
	private final DiagnosisActivity activity;

	CategoryOneAdapter(DiagnosisActivity activity, ArrayList<DiseaseCategory1> categories) {
		super(activity, categories, 0);
		this.activity = activity;
	}

	@Override
	protected View newRow() {
		TextView row = new TextView(activity);
		row.setPadding(16, 24, 16, 24);
		return row;
	}

	@Override
	protected void bind(View view, DiseaseCategory1 category, int position) {
		TextView row = (TextView) view;
		row.setText(category.name);
		// Selection is by position, so the same index stays highlighted if the list's contents
		// change. The selected row gets a white background and red text, the others grey with dark
		// text.
		boolean selected = position == activity.selectedCategoryIndex;
		row.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
		row.setTextColor(selected ? 0xFFE63C3C : 0xFF333333);
	}
}
