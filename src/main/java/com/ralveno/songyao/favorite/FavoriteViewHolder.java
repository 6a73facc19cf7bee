/*
 * Holds one favorite row's child views and the image URL last loaded into that row. The URL starts
 * empty, so the adapter can call equals on it without a null check.
 */
package com.ralveno.songyao.favorite;

import android.widget.ImageView;
import android.widget.TextView;

final class FavoriteViewHolder {

    final FavoriteAdapter owner;

    public ImageView productImage;

    public TextView nameView;

    public TextView specView;

    public TextView descView;

    public TextView priceView;

    public String imageUrl;

    FavoriteViewHolder(FavoriteAdapter favoriteadapter) {
        owner = favoriteadapter;
        imageUrl = "";
    }
}
