package com.ralveno.songyao.adapter;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

/**
 * The name NetShopMallFragment gives the mall's product grid (animation.CartAnimator), which it
 * hands to MallActivity.
 */
public class CartAnimator extends com.ralveno.songyao.animation.CartAnimator {

    /**
     * Adds nothing. Every argument goes straight to the animation package's CartAnimator.
     */
    public CartAnimator(boolean showCartButton, BaseActivity activity, List<ListProductBean> products) {
        super(showCartButton, activity, products);
    }
}
