/*
 * Holder for a cart product row's views, created once per inflated row and stored as its tag.
 */
package com.ralveno.songyao.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShopCarChildViewHolder {
    final ShopCarActivity activity;

    ImageView deleteButton;

    /**
     * URL of the image last loaded into this row; the adapter skips loading when an item's imgUrl
     * equals it.
     */
    String imageUrl;

    TextView productName;

    TextView specText;

    TextView countText;

    ImageView headerImage;

    TextView priceText;

    TextView curStockText;

    TextView stockText;

    RelativeLayout errorLayout;

    ShopCarChildViewHolder(ShopCarActivity activity) {
        this.activity = activity;
        imageUrl = "";
    }

}
