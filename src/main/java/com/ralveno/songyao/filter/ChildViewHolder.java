/*
 * Holds the filter activity and one child row's name TextView, filled in by whoever builds that
 * row.
 */
package com.ralveno.songyao.filter;

import android.widget.TextView;

final class ChildViewHolder {

	final FilterActivity activity;
	
	ChildViewHolder(FilterActivity activity) {
		this.activity = activity;
	}
	
	TextView nameView;
}
