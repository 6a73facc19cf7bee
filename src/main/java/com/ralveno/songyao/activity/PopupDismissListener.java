/*
 * When the folder popup closes, puts the photo_up icon back on the right side of the group title
 * view.
 */
package com.ralveno.songyao.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.ralveno.songyao.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SelectPhotoActivity activity;

    PopupDismissListener(final SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        Drawable open = activity.getResources().getDrawable(R.drawable.photo_up);
        // setCompoundDrawables draws with the drawable's existing bounds, so these are set first
        // to the icon's own minimum size.
        open.setBounds(0, 0, open.getMinimumWidth(), open.getMinimumHeight());
        activity.cameraGroupView.setCompoundDrawables(null, null, open, null);
    }
}
