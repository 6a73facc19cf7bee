package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the dialog.
 */
final class DialogDismissClickListener implements View.OnClickListener {

    final BaseActivity activity;

    final Dialog dialog;

    DialogDismissClickListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
