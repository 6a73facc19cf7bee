package com.ralveno.songyao.home.fragment;

import com.ralveno.songyao.bean.mall.ToH5Item;

/**
 * A sale tile of the mall page: a tap opens its web page, whose address tells the section the tap
 * came from as biCode (0 flash sale, 1 brand sale, 2 theme sale).
 */
final class SaleItemClickListener extends SaleImageClickListener {

    SaleItemClickListener(NetShopMallFragment fragment, int type, ToH5Item item) {
        // Adds biCode to the tile's address before the base listener keeps it, as type's decimal
        // text.
        super(fragment, fragment.appendBiCode(item.toUrl, String.valueOf(type)));
    }
}
