/*
 * Click handler that only dismisses its dialog; it is public and non-final, with a protected
 * activity field visible to subclasses.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {

    protected final BaseActivity activity;

    final Dialog dialog;

    public DialogDismissClickListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
