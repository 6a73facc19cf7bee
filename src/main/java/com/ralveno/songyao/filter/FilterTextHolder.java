/*
 * Holds one text view of a filter row, together with the FilterActivity the row belongs to.
 */
package com.ralveno.songyao.filter;

import android.widget.TextView;

final class FilterTextHolder {
    final FilterActivity activity;
    TextView nameView;

    FilterTextHolder(FilterActivity filteractivity) {
        activity = filteractivity;
    }
}
