package com.ralveno.songyao.detail;

import com.ralveno.songyao.bean.detail.DiscountInfoBean;

import java.util.List;

/**
 * A tier of the expanded list; the same choice as a tier of the row.
 */
final class DiscountExpandClickListener extends DiscountTipClickListener {

    /**
     * Only a separate type; all of its behaviour comes from DiscountTipClickListener.
     */
    DiscountExpandClickListener(NewProductDetailActivity activity, DiscountInfoBean bean, List<DiscountInfoBean> discounts) {
        super(activity, bean, discounts);
    }
}
