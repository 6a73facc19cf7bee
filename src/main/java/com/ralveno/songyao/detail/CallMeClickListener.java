package com.ralveno.songyao.detail;

import android.app.Dialog;

/**
 * "Call me back": closes the dialog. The call-back screen the 2.1.0 version opened is not in the
 * program.
 */
final class CallMeClickListener extends CancelClickListener {

    /**
     * Only the dismissal inherited from CancelClickListener; nothing else is started.
     */
    CallMeClickListener(NewProductDetailActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
