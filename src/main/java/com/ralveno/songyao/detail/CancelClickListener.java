/*
 * Adds nothing to DialogDismissClickListener; it gives the detail screen's dialog buttons one base
 * class to extend.
 */
package com.ralveno.songyao.detail;

import android.app.Dialog;

import com.ralveno.songyao.activity.DialogDismissClickListener;

/**
 * Closes the dialog.
 */
class CancelClickListener extends DialogDismissClickListener {

    CancelClickListener(NewProductDetailActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
