/*
 * Handles banner taps from CycleViewPagerFragment by starting WebViewActivity, with the banner's
 * toUrl put into the intent by BaseActivity.putUrl.
 */
package com.ralveno.songyao.home.fragment;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.home.HomeTopBean;
import com.ralveno.songyao.home.CycleViewPagerFragment;
import com.ralveno.songyao.webview.WebViewActivity;

/**
 * A banner of a mall page: a tap opens its web page, if it has one.
 */
public class BannerItemListener implements CycleViewPagerFragment.CycleItemListener {
    final BaseActivity activity;

    public BannerItemListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(HomeTopBean info, int position, View imageView) {
        // A banner with a null or empty toUrl ignores the tap instead of opening a blank page.
        if (info.toUrl != null && info.toUrl.length() > 0) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            BaseActivity.putUrl(intent, info.toUrl);
            activity.startActivity(intent);
        }
    }
}
