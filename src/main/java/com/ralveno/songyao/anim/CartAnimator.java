package com.ralveno.songyao.anim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

/**
 * The name the course-deal page gives the mall's product grid (animation.CartAnimator); it plays
 * the fly-to-cart animation as startAnimation.
 */
public class CartAnimator extends com.ralveno.songyao.animation.CartAnimator {

    /**
     * Adds nothing but the startAnimation name. Cells and the cart button behave as in the
     * animation package's CartAnimator.
     */
    public CartAnimator(boolean showCartButton, BaseActivity activity, List<ListProductBean> products) {
        super(showCartButton, activity, products);
    }

    /**
     * Flies the last tapped row's image to the cart, then shows count on the badge.
     */
    public void startAnimation(int count, TextView badge, ImageView flyingImage, View cartView) {
        flyToCart(count, badge, flyingImage, cartView);
    }
}
