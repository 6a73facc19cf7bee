package com.ralveno.songyao.detail;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final NewProductDetailActivity activity;
    final Dialog dialog;

    CancelClickListener(NewProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
