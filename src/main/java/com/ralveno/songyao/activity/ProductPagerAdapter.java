/*
 * Pages the nearby shop views on the detail screen, taking each page from the activity's shopViews
 * list.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;

final class ProductPagerAdapter extends android.support.v4.view.PagerAdapter {
    final ProductDetailActivity activity;

    ProductPagerAdapter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The view itself serves as the page key, matched by identity in isViewFromObject.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = activity.shopViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        // Remove the page view that was attached for this item.
        container.removeView((View) view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * getItemPosition is not overridden, so the default keeps existing pages in place when the
     * data set changes.
     */
    @Override
    public final int getCount() {
        return activity.shopViews.size();
    }
}
