/*
 * Welcome-screen pager over the activity's prebuilt page views; the last page also acts as a start
 * button leading to the main screen.
 */
package com.ralveno.songyao.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class  WelcomePagerAdapter extends PagerAdapter {

    final WelcomeActivity activity;

    public WelcomePagerAdapter(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup v, int position) {
        ((ViewPager) v).addView(activity.pages.get(position), 0);
        // Only the final page gets the start listener, e.g. with 3 pages position 2 does; setting
        // it again on a later instantiation replaces the earlier one.
        if (position == activity.pages.size() - 1) {
            activity.pages.get(position).setOnClickListener(new WelcomeStartClickListener(this));
        }
        return activity.pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup v, int position, Object arg2) {
        ((ViewPager) v).removeView(activity.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the views themselves, so identity comparison identifies them.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

}
