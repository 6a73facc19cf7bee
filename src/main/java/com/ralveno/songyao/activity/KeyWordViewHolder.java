/*
 * Caches one keyword row's checkbox in the row's view tag, so recycled rows skip the view lookup.
 */
package com.ralveno.songyao.activity;

import android.widget.CheckBox;

final class KeyWordViewHolder {
    final ProductDetailActivity activity;

    public KeyWordViewHolder(ProductDetailActivity activity) {
        this.activity = activity;
    }

    public CheckBox checkBox;
}
