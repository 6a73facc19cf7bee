/*
 * Caches one grid cell's icon and name views; CategoryAdapter creates it and stores it in the
 * cell's tag.
 */
package com.ralveno.songyao.home;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {

	final HomeActivity activity;
	
	CategoryViewHolder(HomeActivity activity) {
		this.activity = activity;
	}
	
	ImageView icon;
	
	TextView name;
}
