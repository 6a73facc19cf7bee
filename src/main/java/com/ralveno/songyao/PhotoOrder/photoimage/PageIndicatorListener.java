/*
 * Keeps the pager's indicator text current. On each page selection it formats viewpager_indicator
 * with the one-based page number and the adapter's count, so position 2 of 5 images shows 3 and 5.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import android.support.v4.view.ViewPager;

import com.ralveno.songyao.R;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    PageIndicatorListener(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        String text = activity.getString(R.string.viewpager_indicator, position + 1, activity.pager.getAdapter().getCount());
        activity.indicator.setText(text);
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }
}
