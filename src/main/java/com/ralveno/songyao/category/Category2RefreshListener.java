/*
 * Category2Activity acts as the PagedProducts, so pulls call its firstPage or nextPage.
 */
package com.ralveno.songyao.category;

/**
 * Category2Activity's list (see CategoryListRefreshListener).
 */
final class Category2RefreshListener extends CategoryListRefreshListener {
    Category2RefreshListener(Category2Activity activity) {
        super(activity);
    }
}
