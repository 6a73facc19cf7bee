package com.ralveno.songyao.home.fragment;

import com.ralveno.songyao.bean.mall.BrandListItem;

import java.util.List;

/**
 * A brand tile of the mall's brand sale: a tap opens the brand's web page. This one is the first
 * (left) brand; BrandSecondClickListener and BrandThirdClickListener are the two on the right.
 */
class BrandClickListener extends SaleImageClickListener {

    BrandClickListener(NetShopMallFragment fragment, List<BrandListItem> brands) {
        // With no index given, brand 0 is used.
        this(fragment, brands, 0);
    }

    BrandClickListener(NetShopMallFragment fragment, List<BrandListItem> brands, int index) {
        // The url is read here, so brands needs at least index + 1 items at that time; later
        // changes to the list are not seen.
        super(fragment, brands.get(index).toUrl);
    }
}
