/*
 * Dialog button handler that closes the dialog and then starts a phone call to the stored number.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialogCallPhoneClickListener implements View.OnClickListener {

    final BaseActivity activity;

    final Dialog dialog;

    final String phoneNumber;

    DialogCallPhoneClickListener(BaseActivity activity, Dialog dialog, String phoneNumber) {
        this.activity = activity;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The CALL action with a tel: URI dials directly rather than opening the dialer, and
        // Android only allows it with the call-phone permission granted.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
        activity.startActivity(phoneIntent);
    }

}
