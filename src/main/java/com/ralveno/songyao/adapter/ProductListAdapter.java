package com.ralveno.songyao.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.CartAnimationUtils;
import com.ralveno.songyao.util.ViewUtils;

import java.util.List;

/**
 * Product rows with an add-to-cart button. The button adds one through the host's submitToCart
 * (request 701); the host hands the count of the result back to flyToCart, which flies the image
 * of the row that was tapped onto the cart badge.
 */
public class ProductListAdapter extends RowAdapter<ListProductBean> implements View.OnClickListener {
    /**
     * Image of the row whose button was tapped last. It stays null until the first tap, and then
     * flyToCart flies flyingImage itself.
     */
    private ImageView lastImage;

    public ProductListAdapter(Activity activity, List<ListProductBean> products) {
        super(activity, products, R.layout.item_productlist_cart);
    }

    @Override
    protected void bind(View row, ListProductBean product, int position) {
        ImageView image = (ImageView) row.findViewById(R.id.imageurl);
        ImageLoader.getInstance().displayImage(product.imgUrl, image);
        ((TextView) row.findViewById(R.id.productname)).setText(product.name);
        ((TextView) row.findViewById(R.id.product_specifications)).setText(product.productSpecifications);
        ViewUtils.setPriceText((TextView) row.findViewById(R.id.price), product.productPrice);
        // One listener serves every row, so the row's position travels in the button's tag.
        row.findViewById(R.id.addToCart).setOnClickListener(this);
        // Retagged on every bind, so a recycled row never keeps the position of the item it showed
        // before.
        row.findViewById(R.id.addToCart).setTag(position);
    }

    @Override
    public void onClick(View v) {
        // This relies on the button and R.id.imageurl sharing the same direct parent in
        // item_productlist_cart.
        lastImage = (ImageView) ((View) v.getParent()).findViewById(R.id.imageurl);
        ((BaseActivity) context).submitToCart(getItem((Integer) v.getTag()), false, 1);
    }

    /**
     * Shows count on the badge after the image of the row last added flew onto the cart.
     */
    public void flyToCart(int count, TextView badge, ImageView flyingImage, View cartView) {
        // Stored before the animation starts, because BadgeUpdater reads it only when the flight
        // ends.
        badge.setTag(R.id.shopCarNum, count);
        CartAnimationUtils.animateAddToCart(lastImage != null ? lastImage : flyingImage, badge, flyingImage, cartView);
    }
}
