/*
 * Holds one product row's views, looked up once at inflation by ProductAdapter and reused whenever
 * the row is recycled.
 */
package com.ralveno.songyao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductViewHolder {
    public TextView priceView;
    public TextView nameView;
    public ImageView imageView;
    public TextView descriptionView;
    public TextView specsView;
    public ImageView emptyImageView;
    public ImageView promotionTagView;

    final ProductAdapter adapter;

    ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
}
