package com.ralveno.songyao.detail;

import android.app.Dialog;
import android.view.View;

import com.ralveno.songyao.R;

/**
 * Closes the dialog and asks to call the service line.
 */
final class ServiceDialogClickListener extends CancelClickListener {

    ServiceDialogClickListener(NewProductDetailActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the call is requested.
        super.onClick(v);
        activity.callPhone(activity.getString(R.string.service_phone));
    }
}
