package com.ralveno.songyao.home.fragment;

/**
 * The small image beside a mall section's header: a tap opens its web page.
 */
final class SaleBadgeClickListener extends SaleImageClickListener {

    SaleBadgeClickListener(NetShopMallFragment fragment, String url) {
        // Behaves exactly like any sale image; only the name differs.
        super(fragment, url);
    }
}
