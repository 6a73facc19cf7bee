/*
 * Holder caching a row's checkbox and name view, tied to its ShopCar2Activity.
 */
package com.ralveno.songyao.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class ShopCar2ShopViewHolder {

    CheckBox checkBox;

    TextView nameText;

    final ShopCar2Activity activity;

    ShopCar2ShopViewHolder(ShopCar2Activity activity) {
        this.activity = activity;
    }

}
