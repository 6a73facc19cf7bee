/*
 * Closes the shared photo popup on cancel, only when it exists and is still showing.
 */
package com.ralveno.songyao.PhotoOrder.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        if (PhotoOrderDialogs.popupWindow != null && PhotoOrderDialogs.popupWindow.isShowing()) {
            PhotoOrderDialogs.popupWindow.dismiss();
        }
    }
}
