/*
 * Feeds a list view with favorite products: each row shows the name, description, specification,
 * price and image, plus a marker after the name when otcMark is 0. Rows are recycled through a
 * FavoriteViewHolder kept in the row's tag, and the holder remembers the last image URL loaded
 * into that row. The adapter keeps the list reference it was given, so a caller that changes that
 * list must call notifyDataSetChanged for the rows to follow. showShopCarAnimation stores the cart
 * count on the badge and starts the fly-to-cart animation.
 */
package com.ralveno.songyao.favorite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.CartAnimationUtils;
import com.ralveno.songyao.util.ViewUtils;

import java.util.List;

public final class FavoriteAdapter extends BaseAdapter {

    List<ListProductBean> items;

    Context context;

    public FavoriteAdapter(Context context, List<ListProductBean> items) {
        this.context = context;
        this.items = items;
    }

    public final ListProductBean getProduct(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row index is the id, so ids are not tied to a product and shift when earlier rows
        // are removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;

        // The child views are looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new FavoriteViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_item, null);
            holder.productImage = (ImageView) convertView.findViewById(R.id.productImg);
            holder.nameView = (TextView) convertView.findViewById(R.id.productName);
            holder.specView = (TextView) convertView.findViewById(R.id.productSpecifications);
            holder.descView = (TextView) convertView.findViewById(R.id.product_description);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }
        ListProductBean product = getProduct(position);
        if (product != null) {
            holder.nameView.setText(product.name);
            holder.descView.setText(product.productDescription);
            // The holder's URL starts empty, so the first product with a non-empty URL loads its
            // image here; a recycled row that already shows the same URL skips this load.
            if (product.imgUrl != null && !holder.imageUrl.equals(product.imgUrl)) {
                ImageLoader.getInstance().displayImage(product.imgUrl, holder.productImage);
                holder.imageUrl = product.imgUrl;
            }
            holder.specView.setText(product.productSpecifications);
            ViewUtils.setPriceText(holder.priceView, product.productPrice);
            ImageLoader.getInstance().displayImage(product.imgUrl, holder.productImage);

            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // first. The else branch matters because a recycled row may still carry the marker
            // from an earlier product.
            if (product.otcMark == 0) {
                Drawable img = context.getResources().getDrawable(R.drawable.nootc);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, img, null);
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
        }

        return convertView;
    }

    /**
     * After an add to the cart from a screen listing these rows: the flying image goes onto the
     * cart and the badge shows count.
     */
    public final void showShopCarAnimation(int count, TextView badge, ImageView flyingImage, View cartView) {
        // The count goes onto the badge under the shopCarNum key before the animation starts.
        badge.setTag(R.id.shopCarNum, count);
        CartAnimationUtils.animateAddToCart(flyingImage, badge, flyingImage, cartView);
    }
}
