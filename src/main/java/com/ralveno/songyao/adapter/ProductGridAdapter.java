package com.ralveno.songyao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

/**
 * Product cells with the add-to-cart button for a grid: LIST lays a cell out as a row (image
 * beside the text, for one column), BIG as a card (image above the text, for two columns).
 */
public class ProductGridAdapter extends ProductListAdapter {

    public enum DisplayStyle {
        LIST, BIG
    }

    /**
     * BIG until setDisplayStyle is called, so a new grid draws cards.
     */
    private DisplayStyle displayStyle = DisplayStyle.BIG;

    public ProductGridAdapter(Activity activity, List<ListProductBean> products) {
        super(activity, products);
    }

    /**
     * This only stores the style. Cells pick it up the next time they are drawn; nothing here
     * redraws the grid.
     */
    public void setDisplayStyle(DisplayStyle displayStyle) {
        this.displayStyle = displayStyle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) super.getView(position, convertView, parent);
        // Set on every call, not just when a cell is inflated, so a recycled cell follows the
        // current style. The cast requires the row layout's root to be a LinearLayout.
        cell.setOrientation(displayStyle == DisplayStyle.LIST ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        return cell;
    }

    public void startAddAnimation(int count, TextView badge, ImageView flyingImage, View cartView) {
        // Same as flyToCart, under the name the grid's host uses.
        flyToCart(count, badge, flyingImage, cartView);
    }
}
