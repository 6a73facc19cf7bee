/*
 * Confirm-dialog callback for MyAccountActivity: confirming logs out through
 * AddressPreferences.logout and then finishes the account screen; cancelling changes nothing.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.util.AddressPreferences;

class LogoutConfirmCallback implements ConfirmDialogListener {
    final MyAccountActivity activity;

    LogoutConfirmCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AddressPreferences.logout();
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
