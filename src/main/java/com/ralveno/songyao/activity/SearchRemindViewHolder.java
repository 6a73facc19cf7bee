/*
 * Caches a suggestion row's keyword text view, stored as the row's tag.
 */
package com.ralveno.songyao.activity;

import android.widget.TextView;

final class SearchRemindViewHolder {
	TextView nameView;
}
