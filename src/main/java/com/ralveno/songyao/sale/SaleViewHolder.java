package com.ralveno.songyao.sale;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for one sale row, stored as the row's tag.
 */
final class SaleViewHolder {
    final SaleActivity activity;
    /**
     * The views are found once when the row is inflated, then reused while the row is recycled.
     */
    ImageView imageView;
    ImageView saleEmptyView;
    TextView priceView;
    TextView promotionView;
    TextView nameView;
    TextView productDescriptionView;
    TextView specificationView;

    SaleViewHolder(SaleActivity saleactivity) {
        activity = saleactivity;
    }
}
