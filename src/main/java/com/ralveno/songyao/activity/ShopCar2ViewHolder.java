/*
 * Holder caching a product row's checkbox, image, count, name, spec and price views, tied to its
 * ShopCar2Activity.
 */
package com.ralveno.songyao.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ShopCar2ViewHolder {

    CheckBox checkBox;

    ImageView headerImage;

    TextView countText;

    TextView nameText;

    TextView specText;

    TextView priceText;

    final ShopCar2Activity activity;

    ShopCar2ViewHolder(ShopCar2Activity activity) {
        this.activity = activity;
    }

}
