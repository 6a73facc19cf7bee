/*
 * Caches one group row's icon and name views together with the filter activity, filled in by
 * FilterAdapter.
 */
package com.ralveno.songyao.filter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {

	final FilterActivity activity;
	
	GroupViewHolder(FilterActivity activity) {
		this.activity = activity;
	}
	
	ImageView iconView;
	TextView nameView;
}
