/*
 * Dialog callback that reloads the product detail. As with every other request on that screen, the
 * response goes to the activity's basicHandler.
 */
package com.ralveno.songyao.activity;

import android.text.TextUtils;

import com.ralveno.songyao.listener.ConfirmDialogListener;
import com.ralveno.songyao.request.DetailRequestFactory;
import com.ralveno.songyao.response.ProductDetailResponse;
import com.soldaren.commons.data.DataServer;

final class DetailRefreshCallbackImpl implements ConfirmDialogListener {
    final ProductDetailActivity activity;

    DetailRefreshCallbackImpl(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadDetail() {
      // A non-empty barCode takes precedence. Otherwise product must be non-null so that its id
      // and sku_id can build the request.
      if (!TextUtils.isEmpty(activity.barCode)) {
        DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(activity.barCode), ProductDetailResponse.class, activity.basicHandler);
      } else {
        DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(activity.product.id, activity.product.sku_id), ProductDetailResponse.class, activity.basicHandler);
      }
    }

    @Override
    public final void onEmptyRefresh() {
    }
}
