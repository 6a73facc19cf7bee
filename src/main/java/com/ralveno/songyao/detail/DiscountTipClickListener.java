package com.ralveno.songyao.detail;

import android.view.View;

import com.ralveno.songyao.bean.detail.DiscountInfoBean;

import java.util.List;

/**
 * A buy-more tier: its starting quantity becomes the quantity to add, and both tier rows show it
 * chosen.
 */
class DiscountTipClickListener implements View.OnClickListener {
    final NewProductDetailActivity activity;
    final DiscountInfoBean bean;
    final List<DiscountInfoBean> discounts;

    DiscountTipClickListener(NewProductDetailActivity activity, DiscountInfoBean bean, List<DiscountInfoBean> discounts) {
        this.activity = activity;
        this.bean = bean;
        this.discounts = discounts;
    }

    @Override
    public void onClick(View v) {
        // The quantity is set before the redraws, so both lists mark the chosen tier from it.
        activity.selectedQuantity = bean.startQuantity;
        // Both views are redrawn so that the row and the expanded list always agree.
        activity.updateDiscountTabs(discounts);
        activity.updateExpandedDiscounts(discounts);
    }
}
