package com.ralveno.songyao.home.fragment;

import com.ralveno.songyao.bean.mall.BrandListItem;

import java.util.List;

/**
 * Brand 3 of the mall's brand sale (see BrandClickListener).
 */
final class BrandThirdClickListener extends BrandClickListener {

    BrandThirdClickListener(NetShopMallFragment fragment, List<BrandListItem> brands) {
        // Index 2, the third brand; the list must hold at least three.
        super(fragment, brands, 2);
    }
}
