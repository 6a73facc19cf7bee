package com.ralveno.songyao.commons;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;

/**
 * The "fly to cart" animation after a product was added: a copy of the product image moves from
 * the start view onto the cart view, then the badge shows the count the caller stored in its tag
 * R.id.shopCarNum.
 */
public final class CartAnimationUtils {

	public static void animateAddToCart(ImageView productImage, TextView badge, ImageView flyingImage, View cartView) {
		// When no row was tapped, productImage is flyingImage itself, and it keeps its own
		// drawable.
		flyingImage.setImageDrawable(productImage.getDrawable());
		flyingImage.setVisibility(View.VISIBLE);
		int[] from = new int[2];
		int[] to = new int[2];
		// Both positions are window coordinates, so the difference is the on-screen gap. Flying
		// from (40, 600) to (300, 80) moves the image by (260, -520).
		flyingImage.getLocationInWindow(from);
		cartView.getLocationInWindow(to);
		TranslateAnimation animation = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
		// 500 ms; the badge updates only once the flight is done.
		animation.setDuration(500);
		animation.setAnimationListener(new BadgeUpdater(badge, flyingImage));
		flyingImage.startAnimation(animation);
	}

	/**
	 * Hides the flying image and shows the new count: 1 to 99 as the number, above that "99+".
	 */
	static final class BadgeUpdater implements Animation.AnimationListener {
		final TextView badge;
		final ImageView flyingImage;

		BadgeUpdater(TextView badge, ImageView flyingImage) {
			this.badge = badge;
			this.flyingImage = flyingImage;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Without fillAfter the view would jump back to its start, so it is hidden at the end.
			flyingImage.setVisibility(View.GONE);
			Object count = badge.getTag(R.id.shopCarNum);
			// A missing tag, 0 or a negative count leaves the badge as it was. For example, 100
			// shows "99+" and 99 shows "99".
			if (count instanceof Integer && (Integer) count > 0) {
				badge.setText((Integer) count > 99 ? "99+" : String.valueOf(count));
				badge.setVisibility(View.VISIBLE);
			}
		}
	}
}
