/*
 * Runs when the photo popup closes and restores the activity window's alpha to fully opaque,
 * undoing the 0.4 dimming applied when the popup is shown.
 */
package com.ralveno.songyao.PhotoOrder.dialog;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {
    final Activity activity;

    DismissListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }
}
