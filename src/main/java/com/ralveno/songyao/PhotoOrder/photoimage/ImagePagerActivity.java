/*
 * Hosts the full-screen image pager. onCreate reads the address list and start index from the
 * intent, fills a HackyViewPager through ImagePagerAdapter, and keeps a page label in step through
 * PageIndicatorListener. A position saved in the instance state takes priority over the intent's
 * index. fragmentCache, which the adapter fills, is emptied on destroy.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ralveno.songyao.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大图浏览页面。
 *
 */
public class ImagePagerActivity extends FragmentActivity{
    public static final String INTENT_IMAGE_URLS = "image_urls";
    public static final String INTENT_IMAGE_INDEX = "image_index";
    HackyViewPager pager;
    TextView indicator;
    private int currentIndex;
    /**
     * Maps page position to fragment and is filled by ImagePagerAdapter.getItem, so each position
     * reuses one fragment.
     */
    HashMap<Integer, ImageDetailFragment> fragmentCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        currentIndex = getIntent().getIntExtra(INTENT_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(INTENT_IMAGE_URLS);

        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), urls);
        pager.setAdapter(imagePagerAdapter);

        indicator = (TextView) findViewById(R.id.indicator);

        // The label starts at page 1. PageIndicatorListener, registered next, rewrites it whenever
        // another page is selected.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);

        pager.setOnPageChangeListener(new PageIndicatorListener(this));

        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_POSITION);
        }

        pager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(fragmentCache!=null){
            fragmentCache.clear();
        }
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }
}
