/*
 * When a shop page is selected in the detail screen's pager, shows that shop's data or reloads the
 * shops.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.bean.shop.ShopBean;

final class ShopPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ProductDetailActivity activity;

    ShopPageListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Nothing happens until both product and shops are loaded, and position must be a valid
        // index into shops. A null entry at that index calls refreshShops instead of applyShop.
        if ((activity.product != null) && (activity.shops != null)) {
            ShopBean shopBean = activity.shops.get(position);
            if (shopBean == null) {
                activity.refreshShops();
            } else {
                activity.applyShop(shopBean);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }
}
