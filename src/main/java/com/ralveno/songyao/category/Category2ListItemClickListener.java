/*
 * Gives the shared row-click logic Category2Activity's productList, so row n opens product n - 1.
 */
package com.ralveno.songyao.category;

/**
 * Category2Activity's product rows (see CategoryListItemClickListener).
 */
final class Category2ListItemClickListener extends CategoryListItemClickListener {

    Category2ListItemClickListener(Category2Activity activity) {
        super(activity, activity.productList);
    }
}
