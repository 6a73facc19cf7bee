/*
 * Adds no behaviour of its own; a click runs CancelClickListener's inherited dismissal unchanged.
 */
package com.ralveno.songyao.detail;

import android.app.Dialog;

/**
 * Closes the doctor-call dialog.
 */
final class DialogCancelListener extends CancelClickListener {

    DialogCancelListener(NewProductDetailActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
