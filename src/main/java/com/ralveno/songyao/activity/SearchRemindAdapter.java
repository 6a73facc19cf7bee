/*
 * Backs the search-suggestion list: each row shows a suggested keyword, with the first occurrence
 * of the activity's trimmed keyword coloured color_dc1212. Tapping a row runs
 * SearchRemindItemClickListener for that suggestion. setItems swaps the list without calling
 * notifyDataSetChanged itself.
 */
package com.ralveno.songyao.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.SearchRemindResponse.SearchRemindItem;

import java.util.ArrayList;

final class SearchRemindAdapter extends BaseAdapter {
	final ProductListActivity activity;

	private Context context;
	private ArrayList<SearchRemindItem> items;

	public SearchRemindAdapter(final ProductListActivity activity,
			Context context, ArrayList<SearchRemindItem> items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<SearchRemindItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchRemindViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_remind_item, null, false);
			holder = new SearchRemindViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.search_remind_keyword_name);
			convertView.setTag(holder);
		} else {
			holder = (SearchRemindViewHolder) convertView.getTag();
		}
		convertView.setFocusable(true);
		convertView.setClickable(true);
		convertView.setEnabled(true);

		final SearchRemindItem item = items.get(position);

		// With keyword "cold" and suggestion "cold medicine", start is 0 and end is 4, so the
		// first four characters are coloured. If the keyword is absent, indexOf gives -1 and plain
		// text is shown.
		int start = item.keywordName.indexOf(activity.keyword.trim());
		int end = start + activity.keyword.trim().length();
		if (start >= 0) {
			SpannableStringBuilder style = new SpannableStringBuilder(
					item.keywordName);
			style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
					R.color.color_dc1212)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.nameView.setText(style);
		} else {
			holder.nameView.setText(item.keywordName);
		}

		// A new listener on each bind carries the current item, so a recycled row acts on its new
		// suggestion.
		convertView.setOnClickListener(new SearchRemindItemClickListener(this,
				item));

		return convertView;
	}

}
