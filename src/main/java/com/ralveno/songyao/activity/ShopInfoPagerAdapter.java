/*
 * Pager adapter over the activity's prebuilt qualification views, adding each to the container
 * when a page is created and removing it when destroyed.
 */
package com.ralveno.songyao.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ShopInfoPagerAdapter extends PagerAdapter {

    final ShopInfoActivity activity;

    ShopInfoPagerAdapter(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is taken from the shared list, not created, so each page is always the same
        // view instance.
        View view = activity.qualificationViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.qualificationViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        // Page count follows the live list size.
        return activity.qualificationViews.size();
    }

}
