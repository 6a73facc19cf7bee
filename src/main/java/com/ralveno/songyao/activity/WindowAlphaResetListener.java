/*
 * Dismiss listener that sets the PhotoOrderActivity window alpha back to 1.0, fully opaque, when a
 * dialog closes.
 */
package com.ralveno.songyao.activity;

import android.content.DialogInterface;
import android.view.WindowManager;

class WindowAlphaResetListener implements DialogInterface.OnDismissListener {
    final PhotoOrderActivity activity;

    WindowAlphaResetListener(PhotoOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0F;
        // Writing the params back with setAttributes is what applies the change to the window.
        this.activity.getWindow().setAttributes(attributes);
    }
}
