package com.ralveno.songyao.detail;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * The business-hours bar lies over the top of the list; the list header's spacer takes its height
 * so that it hides nothing.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewProductDetailActivity activity;

    GlobalLayoutListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View notice = activity.businessNoticeLayout;
        // A hidden bar counts as 0, so the spacer collapses along with it.
        int height = notice.getVisibility() == View.VISIBLE ? notice.getHeight() : 0;
        ViewGroup.LayoutParams params = activity.businessNoticeReplaceView.getLayoutParams();
        // Only set when the height changes. Setting it requests a new layout, which calls this
        // listener again, so without the check it would loop.
        if (params != null && params.height != height) {
            params.height = height;
            activity.businessNoticeReplaceView.setLayoutParams(params);
        }
    }
}
