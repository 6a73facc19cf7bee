/*
 * Holds a city row's label so CityListAdapter can reuse inflated rows.
 */
package com.ralveno.songyao.location;

import android.widget.TextView;

final class CityChildViewHolder {
	TextView label;
	
	final CityListAdapter adapter;
	
	CityChildViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}
}
