/*
 * Builds a sideways-scrolling row of text tabs inside a single LinearLayout child. setTabs or
 * setTitles rebuilds every tab from the titles and stores each tab's index as its tag. A tap reads
 * that tag, recolours the tabs through select, and then tells the registered TabClickListener.
 * selectedPosition is kept when the tabs are rebuilt, but clearTabs resets it to 0.
 */
package com.ralveno.songyao.diagnosis.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.response.NewsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of news-group tabs that scrolls sideways. A tap selects the tab and is passed on to the
 * TabClickListener with the tab's position.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener {

    public interface TabClickListener {
        void onTabClick(View view, int position);
    }

    private final LinearLayout tabsContainer;
    private TabClickListener tabClickListener;
    /**
     * Index of the red tab; setTitles keeps it, so a rebuild with new titles keeps the same index
     * where that index still exists.
     */
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes one child, so every tab goes into tabsContainer, whose
        // width grows with its tabs and lets the row scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnClickTabListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void clearTabs() {
        tabsContainer.removeAllViews();
        selectedPosition = 0;
    }

    public void setTabs(Context context, ArrayList<NewsResponse.GroupCategory> groups) {
        List<String> titles = new ArrayList<String>();
        for (NewsResponse.GroupCategory group : groups) {
            titles.add(group.symptomName);
        }
        setTitles(titles);
    }

    protected void setTitles(List<? extends CharSequence> titles) {
        tabsContainer.removeAllViews();
        // 12 dp in pixels, e.g. 24 px on a screen of density 2.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Clamps the kept selection into range. With 3 titles and selectedPosition 5, tab 2 is
        // chosen; with no titles, selection becomes 0 and there are no tabs.
        select(Math.min(selectedPosition, Math.max(0, titles.size() - 1)));
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in setTitles, so it matches the tab's child position.
        int position = (Integer) v.getTag();
        select(position);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(v, position);
        }
    }

    /**
     * Selection only recolours the text; it neither scrolls the tab into view nor tells the
     * listener.
     */
    protected void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? Color.rgb(0xE6, 0x3C, 0x3C) : Color.rgb(0x33, 0x33, 0x33));
        }
    }
}
