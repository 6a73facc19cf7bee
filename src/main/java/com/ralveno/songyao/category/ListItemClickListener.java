/*
 * Taps on Category3Activity's rows open productList item position - 1; the header row is skipped.
 */
package com.ralveno.songyao.category;

/**
 * Category3Activity's product rows (see CategoryListItemClickListener).
 */
final class ListItemClickListener extends CategoryListItemClickListener {

    ListItemClickListener(Category3Activity activity) {
        super(activity, activity.productList);
    }
}
