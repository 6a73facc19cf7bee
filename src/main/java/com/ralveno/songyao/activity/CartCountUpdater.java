/*
 * Updates the cart count badge on the product detail screen after an item is added to the cart,
 * reading the current size from ShopCarDao.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.db.ShopCarDao;

final class CartCountUpdater implements OnCartUpdatedListener {
    final ProductDetailActivity activity;

    CartCountUpdater(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddedToCart() {
        // A size of zero or less leaves the badge as it is. Any exception while reading or showing
        // the size hides the badge instead.
        try {
            if (Integer.valueOf(ShopCarDao.getInstance().findShopCarSize()) > 0) {
                activity.shopCarCountButton.setVisibility(View.VISIBLE);
                activity.shopCarCountButton.setText(ShopCarDao.getInstance().findShopCarSize());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.shopCarCountButton.setVisibility(View.GONE);
        }
    }
}
