/*
 * Opens WebViewActivity at an advert's target URL when its page is tapped. The advert is looked up
 * by position in the hosting AdvertiseActivity's list at the time of the tap.
 */
package com.ralveno.songyao.advertise;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.webview.WebViewActivity;

/**
 * An advert page: a tap opens the advert's web page, if it has one.
 */
final class AdvertiseItemClickListener implements View.OnClickListener {
    final int position;

    /**
     * The adapter is not kept; only the position is stored.
     */
    AdvertiseItemClickListener(AdvertiseActivity.AdvertisePagerAdapter adapter, int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AdvertiseActivity activity = (AdvertiseActivity) v.getContext();
        String url = activity.adverts.get(position).toUrl;
        // An advert whose URL is null or empty ignores the tap.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            BaseActivity.putUrl(intent, url);
            activity.startActivity(intent);
        }
    }
}
