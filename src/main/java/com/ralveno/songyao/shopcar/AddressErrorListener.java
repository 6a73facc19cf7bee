package com.ralveno.songyao.shopcar;

import android.content.Intent;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.address.AddressAddActivity;

/**
 * The address does not suit the order (code 6039): "修改地址" opens the address page.
 */
final class AddressErrorListener extends CartDialogListener {

    AddressErrorListener(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onConfirm() {
        // Only "修改地址" acts. onCancel keeps the empty handler of CartDialogListener.
        activity.startActivity(new Intent(activity, AddressAddActivity.class));
    }
}
