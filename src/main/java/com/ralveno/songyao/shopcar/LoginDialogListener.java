package com.ralveno.songyao.shopcar;

import android.content.Intent;

import com.ralveno.songyao.login.LoginActivity;

/**
 * "确定" of the older cart's login prompt opens the login screen (request 100, whose result
 * builds the cart); "取消" leaves the cart.
 */
final class LoginDialogListener extends CartDialogListener {

    LoginDialogListener(YunShopCar2Activity activity) {
        super(activity);
    }

    @Override
    public void onConfirm() {
        // Keep 100 in step with the request code the older cart looks for in its result.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 100);
    }

    @Override
    public void onCancel() {
        // Cancelling leaves the screen instead of showing the cart without a login.
        activity.finish();
    }
}
