/*
 * A FragmentStatePagerAdapter that, in its constructor, installs itself on the pager and then ties
 * the tab strip to that pager. That order matters, because setViewPager reads the pager's adapter
 * for titles. clearTabs and addTab only change the list, and notifyTabsChanged updates both the
 * pager and the strip.
 */
package com.ralveno.songyao.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralveno.songyao.home.HomeTabInfo;
import com.ralveno.songyao.home.UEUGPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a home-style page's tab pager: one fragment per HomeTabInfo, made from its class
 * with its arguments. After clearTabs and addTab, notifyTabsChanged (or showTabs) shows the new
 * pages and their tabs.
 */
public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
    private final List<HomeTabInfo> tabs = new ArrayList<HomeTabInfo>();
    private final UEUGPagerSlidingTabStrip tabStrip;
    private final ViewPager viewPager;

    public HomeTabPagerAdapter(FragmentManager fragmentManager, UEUGPagerSlidingTabStrip tabStrip, ViewPager viewPager) {
        super(fragmentManager);
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        // At this point the list is empty, so the strip starts with no tabs.
        tabStrip.setViewPager(viewPager);
    }

    public void clearTabs() {
        tabs.clear();
    }

    public void addTab(HomeTabInfo tab) {
        tabs.add(tab);
    }

    public void notifyTabsChanged() {
        notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    public void showTabs() {
        notifyTabsChanged();
    }

    @Override
    public Fragment getItem(int position) {
        HomeTabInfo tab = tabs.get(position);
        // A fresh fragment is made from the class name on each call, with the tab's arguments
        // (args before bundle).
        return Fragment.instantiate(viewPager.getContext(), tab.fragment.getName(), tab.arguments());
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
        // rebuilt tab list never shows fragments left from the old list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
