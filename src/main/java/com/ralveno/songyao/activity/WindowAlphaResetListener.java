package com.ralveno.songyao.activity;

import android.content.DialogInterface;
import android.view.WindowManager;

/**
 * Dismiss listener that sets the window alpha back to fully opaque once the dialog closes.
 */
class WindowAlphaResetListener implements DialogInterface.OnDismissListener {
    final PhotoOrderActivity activity;

    WindowAlphaResetListener(PhotoOrderActivity paramPhotoOrderActivity) {
        this.activity = paramPhotoOrderActivity;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
        localLayoutParams.alpha = 1.0F;
        // setAttributes must be called again, because changing the LayoutParams alone does not
        // update the window.
        this.activity.getWindow().setAttributes(localLayoutParams);
    }
}
