package com.ralveno.songyao.category;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

/**
 * The product rows of the Category1/2/3 screens, with the add-to-cart button; those screens name
 * the fly-to-cart step playShopCarAnimation or startCartAnimation.
 */
class ProductListAdapter extends com.ralveno.songyao.adapter.ProductListAdapter {

    ProductListAdapter(Activity activity, List<ListProductBean> products) {
        super(activity, products);
    }

    /**
     * This and startCartAnimation do the same thing. Each keeps a name that one of the screens
     * calls.
     */
    void playShopCarAnimation(int count, TextView badge, ImageView flyingImage, View cartView) {
        flyToCart(count, badge, flyingImage, cartView);
    }

    void startCartAnimation(int count, TextView badge, ImageView flyingImage, View cartView) {
        flyToCart(count, badge, flyingImage, cartView);
    }
}
