/*
 * Supplies one ImageDetailFragment per image address for the pager. Each fragment is created on
 * first request and stored in the activity's fragmentCache, so later requests for that position
 * return the same instance.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    final ImagePagerActivity activity;
    public ArrayList<String> imageUrls;
    public ImagePagerAdapter(ImagePagerActivity imagePagerActivity, FragmentManager fragmentManager, ArrayList urls) {
        super(fragmentManager);
        activity = imagePagerActivity;
        this.imageUrls = urls;
    }

    @Override
    public final Fragment getItem(int position) {
        ImageDetailFragment fragment = activity.fragmentCache.get(position);
        if (fragment == null) {
            fragment = ImageDetailFragment.newInstance(imageUrls.get(position));
            activity.fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // A null list, such as from an intent without the address extra, gives an empty pager.
        return imageUrls == null ? 0 : imageUrls.size();
    }
}
