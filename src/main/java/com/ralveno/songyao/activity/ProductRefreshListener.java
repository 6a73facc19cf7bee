/*
 * Drives the detail screen's pull-to-refresh. Pulling down reloads the shops and the product
 * detail and clears the keyword selection. Pulling up fetches related products with the shared
 * relatedRequest. All responses reach the activity's basicHandler.
 */
package com.ralveno.songyao.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.ralveno.songyao.request.DetailRequestFactory;
import com.ralveno.songyao.response.ProductDetailResponse;
import com.ralveno.songyao.response.RelatedProductResponse;
import com.soldaren.commons.data.DataServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ProductDetailActivity activity;

    ProductRefreshListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//向下拉刷新，加载详情和附近门店
        activity.isNetShowDialog = true;
        activity.refreshShops();
        // After this clear, the keyword checkboxes show unchecked on their next bind.
        activity.selectedKeyWords.clear();

        // Same choice as the detail dialog callback: barCode first, otherwise product id and
        // sku_id.
        if (!TextUtils.isEmpty(activity.barCode)) {
            DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(activity.barCode), ProductDetailResponse.class, activity.basicHandler);
        } else {
            DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(activity.product.id, activity.product.sku_id), ProductDetailResponse.class, activity.basicHandler);
        }
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//向上拉刷新加载关联药品
        activity.isNetShowDialog = true;
        // Sends whatever keyWord and pageNo relatedRequest currently holds; this listener does not
        // change pageNo.
        DataServer.asyncGetData(activity.relatedRequest, RelatedProductResponse.class, activity.basicHandler);
    }
}
