package com.ralveno.songyao.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.adapter.ProductGridAdapter;
import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

/**
 * The product grid of the mall pages under the name they give it: cells with the add-to-cart
 * button (shown when showCartButton) and the product's offer, if it has one, in place of its
 * specification, laid out by LayoutMode; and the fly-to-cart animation the host plays when the
 * cart returns a count.
 */
public class CartAnimator extends ProductGridAdapter {

    /**
     * The constants must keep the names of DisplayStyle's, because setLayoutMode maps one to the
     * other by name.
     */
    public enum LayoutMode {
        LIST, BIG
    }

    /** Where the grid sits ("mall" on the B2C mall page). */
    public String source;

    /**
     * Fixed at construction; the button cannot be toggled later.
     */
    final boolean showCartButton;

    public CartAnimator(boolean showCartButton, BaseActivity activity, List<ListProductBean> products) {
        super(activity, products);
        this.showCartButton = showCartButton;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        // A LayoutMode with no DisplayStyle of the same name throws IllegalArgumentException, and
        // a null layoutMode throws NullPointerException.
        setDisplayStyle(DisplayStyle.valueOf(layoutMode.name()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        // Set on every cell, so recycled cells follow the flag as well.
        cell.findViewById(R.id.addToCart).setVisibility(showCartButton ? View.VISIBLE : View.GONE);
        String offer = getItem(position).promotionMsg;
        // A null or empty offer leaves the specification text that bind just set. bind resets that
        // text on every call, so an old offer never sticks.
        if (offer != null && offer.length() > 0) {
            ((TextView) cell.findViewById(R.id.product_specifications)).setText(offer);
        }
        return cell;
    }

    public void playAddCartAnimation(int count, TextView badge, ImageView flyingImage, View cartView) {
        flyToCart(count, badge, flyingImage, cartView);
    }
}
