package com.ralveno.songyao.category;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A category screen's product list (Category1Activity's; the other screens' are subclasses): a pull
 * down reloads the first page afresh, a pull up appends the next page.
 */
class CategoryListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PagedProducts pages;

    CategoryListRefreshListener(PagedProducts pages) {
        this.pages = pages;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down reloads everything, dropping the pages already shown.
        pages.firstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull up appends; it never restarts from the first page.
        pages.nextPage();
    }
}
