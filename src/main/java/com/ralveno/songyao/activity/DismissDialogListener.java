/*
 * Closes the dialog given at construction when the attached view is clicked. The activity
 * reference plays no part in the click.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final Dialog dialog;

    DismissDialogListener(ProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
