package com.ralveno.songyao.shopcar;

import android.view.View;
import android.widget.CheckBox;

import com.ralveno.songyao.bean.yunshopcar.YunShopCarMultipleAdapterData;

/**
 * A shop's check box in the multiple-shop cart: all of the shop's items in or out.
 */
final class ShopCheckListener implements View.OnClickListener {
    final YunShopCarAdapter adapter;

    ShopCheckListener(YunShopCarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the shop set in getGroupView. The box's new state applies to every item of
        // that shop.
        adapter.check(((YunShopCarMultipleAdapterData) v.getTag()).cartItemList, ((CheckBox) v).isChecked());
    }
}
