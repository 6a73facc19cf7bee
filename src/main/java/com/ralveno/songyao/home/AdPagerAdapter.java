/*
 * Presents the ad images as an endless pager by reporting Integer.MAX_VALUE pages and mapping each
 * position onto adImageViews with a modulo.
 */
package com.ralveno.songyao.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

final class AdPagerAdapter extends PagerAdapter {
	
	final HomeActivity activity;
	
	AdPagerAdapter(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// With three images, position 7 maps to 7 % 3 = 1; adImageViews must be non-empty here.
		position = position % activity.adImageViews.size();
		if (position < 0) {
			position = position + activity.adImageViews.size();
		}
		ImageView imageView = activity.adImageViews.get(position);
		// One ImageView serves every position with the same remainder, and destroyItem leaves
		// views in place, so the view is detached from its current parent before it is added
		// again.
		ViewParent vp = imageView.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;

	}
}
