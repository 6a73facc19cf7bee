package com.ralveno.songyao.commons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The name the 2.1.0 detail screen uses for CartAnimationUtils.
 */
public final class CartAnimator {

	public static void animate(ImageView productImage, TextView badge, ImageView flyingImage, View cartView) {
		CartAnimationUtils.animateAddToCart(productImage, badge, flyingImage, cartView);
	}
}
