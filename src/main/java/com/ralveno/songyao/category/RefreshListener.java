/*
 * Category3Activity acts as the PagedProducts, so its list's pulls reload or append pages.
 */
package com.ralveno.songyao.category;

/**
 * Category3Activity's list (see CategoryListRefreshListener).
 */
final class RefreshListener extends CategoryListRefreshListener {
    RefreshListener(Category3Activity activity) {
        super(activity);
    }
}
