package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter for product images, backed by imageLayouts.
 */
final class ProductImagePagerAdapter extends android.support.v4.view.PagerAdapter {
    final ProductDetailActivity activity;

    ProductImagePagerAdapter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view is reused from the list, so it must not already be attached to another parent.
        View view = activity.imageLayouts.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView(activity.imageLayouts.get(position));
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // The page key is the view itself.
        return view == obj;
    }

    @Override
    public final int getCount() {
        return activity.imageLayouts.size();
    }
}
