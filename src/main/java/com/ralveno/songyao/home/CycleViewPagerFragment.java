/*
 * Builds its own ViewPager in code and uses the image views from setData as its pages, so the
 * pager has exactly one page per view. The fragment serves as the pager's page listener, each
 * view's click listener and the handler's Runnable. The handler posts it every interval to move on
 * one page. With cycle on, onPageSelected snaps the edge copies back to their originals, and
 * onClick maps a tapped view to its banner through bannerIndex. setData uses viewPager, so it
 * needs onCreateView to have run. Call setCycle before setData, because setData picks the start
 * page from it.
 */
package com.ralveno.songyao.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.home.HomeTopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager. With cycle on, the image views given to setData are the last banner, every
 * banner, then the first banner, and the pager jumps from a copy to its original so it loops.
 * With the wheel on it moves on by itself every interval. A tap on a banner goes to the
 * CycleItemListener with that banner. The screens name the calls in two ways (setWheel or
 * setAutoScroll, setTime or setInterval, startPlay or refresh, hide or hideBanner...).
 */
public class CycleViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, Runnable {

    public interface CycleItemListener {
        void onImageClick(HomeTopBean info, int position, View imageView);
    }

    private ViewPager viewPager;
    /**
     * Holds a copy of the caller's list (cleared and refilled in setData), so later changes to
     * that list do not reach the adapter.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<HomeTopBean> infos = new ArrayList<HomeTopBean>();
    private CycleItemListener listener;
    private boolean cycle;
    private boolean wheel;
    /**
     * In milliseconds, since it goes straight to postDelayed.
     */
    private int interval = 5000;
    /**
     * A Handler made this way is bound to the Looper of the thread that creates the fragment, so
     * run is posted back to that thread.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getActivity());
        viewPager.setId(R.id.viewPager);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels * 2 / 5));
        viewPager.setOnPageChangeListener(this);
        return viewPager;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending auto-advance, so run never moves a pager whose view has been
        // destroyed.
        handler.removeCallbacks(this);
        super.onDestroyView();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setData(List<ImageView> views, List<HomeTopBean> infos, CycleItemListener listener) {
        imageViews.clear();
        imageViews.addAll(views);
        // The banners are kept by reference, unlike the views, which are copied.
        this.infos = infos;
        this.listener = listener;
        for (ImageView view : imageViews) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setOnClickListener(this);
        }
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new BannerAdapter());
        // With cycle and more than one view, page 0 is the copy of the last banner, so the pager
        // starts at 1, the first real banner.
        viewPager.setCurrentItem(cycle && imageViews.size() > 1 ? 1 : 0);
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
    }

    public void setTime(int interval) {
        this.interval = interval;
    }

    /**
     * Starts moving on by itself when the wheel is on.
     */
    public void startPlay() {
        // Removing first keeps at most one post pending, so repeated calls do not make the pages
        // move faster.
        handler.removeCallbacks(this);
        if (wheel) {
            handler.postDelayed(this, interval);
        }
    }

    /** Shows the default image alone, with no link. */
    public void showDefault() {
        ImageView view = new ImageView(getActivity());
        view.setImageResource(R.drawable.default_detail);
        List<ImageView> views = new ArrayList<ImageView>();
        views.add(view);
        // Cycle is turned off before setData so the single view starts at page 0. With no banners,
        // onClick finds no index to pass on.
        cycle = false;
        setData(views, new ArrayList<HomeTopBean>(), null);
    }

    public void hide() {
        handler.removeCallbacks(this);
        viewPager.setVisibility(View.GONE);
    }

    public View getContentView() {
        return viewPager;
    }

    public void setAutoScroll(boolean wheel) {
        setWheel(wheel);
    }

    public void setAutoPlay(boolean wheel) {
        setWheel(wheel);
    }

    public void setInterval(int interval) {
        setTime(interval);
    }

    public void refresh() {
        startPlay();
    }

    public void startCycle() {
        startPlay();
    }

    public void setCycleEnabled(boolean cycle) {
        setCycle(cycle);
    }

    public void hideBanner() {
        hide();
    }

    public View getBannerView() {
        return viewPager;
    }

    public View getPagerView() {
        return viewPager;
    }

    /** The index into the banners of the page at position. */
    int bannerIndex(int position) {
        // With cycle, views [C, A, B, C, A] and banners [A, B, C]: position 0 gives (0-1+3)%3 = 2
        // (C), 1 gives 0 (A), and 4 gives (4-1+3)%3 = 0 (A). Without cycle, positions pass through
        // unchanged, so -1 from an unknown view stays -1.
        if (!cycle || infos.isEmpty()) {
            return position;
        }
        return (position - 1 + infos.size()) % infos.size();
    }

    @Override
    public void run() {
        // With one view or none there is nothing to move to, but the post is still renewed below.
        if (imageViews.size() > 1) {
            // The modulo wraps from the last page back to 0. With cycle, reaching the last page
            // (the copy of the first) triggers onPageSelected, which jumps back to 1.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
        }
        // Reposts itself, so the loop keeps going until hide or onDestroyView runs, or until the
        // next tick after the wheel is turned off.
        startPlay();
    }

    @Override
    public void onClick(View v) {
        int position = imageViews.indexOf(v);
        int index = bannerIndex(position);
        // The bounds check drops taps when there are no banners (the default image) and taps that
        // map outside the banner list.
        if (listener != null && index >= 0 && index < infos.size()) {
            listener.onImageClick(infos.get(index), index, v);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int last = imageViews.size() - 1;
        // last > 1 needs at least three views (one banner plus its two copies). With 5 views (last
        // = 4), landing on 0 jumps to 3 and landing on 4 jumps to 1, with no scroll animation.
        if (cycle && last > 1 && (position == 0 || position == last)) {
            viewPager.setCurrentItem(position == 0 ? last - 1 : 1, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its image view, and instantiateItem returns that view as the page's
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // ViewGroup.addView throws if the child already has a parent, so each listed view must
            // be a distinct instance that is not attached anywhere else.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
