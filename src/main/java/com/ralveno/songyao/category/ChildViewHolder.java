/*
 * Caches the name TextView of one child row; CategoryAdapter.getChildView stores it as that row's
 * tag.
 */
package com.ralveno.songyao.category;

import android.widget.TextView;

final class ChildViewHolder {
	final CategoryAdapter adapter;
	TextView nameView;

	ChildViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
