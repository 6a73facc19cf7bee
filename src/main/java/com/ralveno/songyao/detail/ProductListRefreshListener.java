package com.ralveno.songyao.detail;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralveno.songyao.response.RelatedProductResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Pulling down reloads the detail; pulling up asks for the next page of related products, whose
 * number the last related reply already moved on.
 */
final class ProductListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NewProductDetailActivity activity;

    ProductListRefreshListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads the whole detail, not only the related list.
        activity.loadProductDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no request yet or no keywords there is nothing to page. onRefreshComplete must
        // still be called, or the pull-up spinner keeps turning.
        if (activity.relatedProductRequest != null && activity.filterKeywords != null && activity.filterKeywords.size() > 0) {
            DataServer.asyncGetData(activity.relatedProductRequest, RelatedProductResponse.class, activity.basicHandler);
        } else {
            activity.productListView.onRefreshComplete();
        }
    }
}
