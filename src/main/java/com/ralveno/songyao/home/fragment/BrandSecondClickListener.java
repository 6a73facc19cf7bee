package com.ralveno.songyao.home.fragment;

import com.ralveno.songyao.bean.mall.BrandListItem;

import java.util.List;

/**
 * Brand 2 of the mall's brand sale (see BrandClickListener).
 */
final class BrandSecondClickListener extends BrandClickListener {

    BrandSecondClickListener(NetShopMallFragment fragment, List<BrandListItem> brands) {
        // Index 1, the second brand; the list must hold at least two.
        super(fragment, brands, 1);
    }
}
