/*
 * Pages the product images, taking each page view straight from the activity's imageLayouts list.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;

final class ProductImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    final ProductDetailActivity activity;

    ProductImagePagerAdapter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The returned key is the view itself, which is why isViewFromObject compares by identity.
        // The view must not already have a parent when it is added.
        View view = activity.imageLayouts.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * Shows imageLayouts anew after a detail response replaced its pages: every old page is
     * dropped and the pages are built again.
     */
    final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager treat every current page as gone on notifyDataSetChanged, so
     * refresh rebuilds all of them from imageLayouts.
     */
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final int getCount() {
        return activity.imageLayouts.size();
    }
}
