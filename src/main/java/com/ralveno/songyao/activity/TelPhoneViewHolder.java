/*
 * Caches a phone row's name and number views in its tag, so recycled rows skip findViewById.
 */
package com.ralveno.songyao.activity;

import android.widget.TextView;

final class TelPhoneViewHolder {
    final ProductDetailActivity activity;
    TextView doctorName, tel;

    TelPhoneViewHolder(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
