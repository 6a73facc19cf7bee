/*
 * Sends a VideoUrlRequest built from the current detail product's sku_id; the reply comes back as
 * a VideoUrlResponse to the activity's basicHandler.
 */
package com.ralveno.songyao.detail;

import android.view.View;

import com.ralveno.songyao.request.VideoUrlRequest;
import com.ralveno.songyao.response.VideoUrlResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Asks for the product's video address; the reply starts the player.
 */
final class VideoUrlClickListener implements View.OnClickListener {
    final NewProductDetailActivity activity;

    VideoUrlClickListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getDetailProduct must return a product by the time this is tapped, or reading sku_id
        // throws.
        DataServer.asyncGetData(new VideoUrlRequest(activity.getDetailProduct().sku_id), VideoUrlResponse.class, activity.basicHandler);
    }
}
