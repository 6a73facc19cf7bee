/*
 * Ties a PagerSlidingTabStrip to one ViewPager in both directions. The strip registers itself for
 * tab clicks when constructed, and for page changes when setViewPager is called. As a result, taps
 * move the pager and page changes move the highlight. notifyDataSetChanged rebuilds the titles
 * from the adapter and reselects the current page.
 */
package com.ralveno.songyao.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralveno.songyao.diagnosis.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab row for a ViewPager: one tab per page, titled by the adapter's page title. A tap shows that
 * page, and the tab of the page shown is highlighted. Call notifyDataSetChanged after the
 * adapter's pages change.
 */
public class UEUGPagerSlidingTabStrip extends PagerSlidingTabStrip implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.TabClickListener {

    private ViewPager pager;

    public UEUGPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public UEUGPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickTabListener(this);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // setOnPageChangeListener keeps a single listener, so any listener set on this pager
        // before is replaced.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // With no pager or no adapter yet, the tabs are emptied instead of read.
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            clearTabs();
            return;
        }
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so every page still has a tab at the same
            // position.
            titles.add(title == null ? "" : title);
        }
        setTitles(titles);
        select(pager.getCurrentItem());
    }

    @Override
    public void onTabClick(View v, int position) {
        // Relies on setViewPager having been called; the pager is null until then.
        pager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
