/*
 * Passes each page selection of the image pager to the activity's showIndicator with the new
 * index. Scroll progress and scroll-state changes are ignored, so the dots move only on a
 * selection, not during a drag.
 */
package com.ralveno.songyao.detail;

import android.support.v4.view.ViewPager;

/**
 * Moves the image pager's dots to the page shown.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NewProductDetailActivity activity;

    PageChangeListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.showIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
