/*
 * Holder caching a shop group row's name view, stored as the row's tag.
 */
package com.ralveno.songyao.activity;

import android.widget.TextView;

final class ShopCarGroupViewHolder {

    TextView shopNameText;

    final ShopCarActivity activity;

    ShopCarGroupViewHolder(ShopCarActivity activity) {
        this.activity = activity;
    }

}
