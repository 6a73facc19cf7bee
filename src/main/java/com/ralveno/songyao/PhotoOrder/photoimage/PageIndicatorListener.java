package com.ralveno.songyao.PhotoOrder.photoimage;

import android.support.v4.view.bb;

import com.ralveno.songyao.R;

final class PageIndicatorListener implements bb {
    final ImagePagerActivity activity;

    PageIndicatorListener(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    @Override
    public final void a(int position) {
        String text = activity.getString(R.string.viewpager_indicator, position + 1, activity.pager.getAdapter().getCount());
        activity.indicator.setText(text);
    }

    @Override
    public final void b(int position) {

    }
}
