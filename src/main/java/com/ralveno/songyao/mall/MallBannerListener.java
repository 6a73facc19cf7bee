package com.ralveno.songyao.mall;

import com.ralveno.songyao.home.fragment.BannerItemListener;

/**
 * A banner of the B2C mall page: a tap opens its web page, if it has one.
 */
final class MallBannerListener extends BannerItemListener {

    MallBannerListener(MallActivity activity) {
        // The tap handling is BannerItemListener's, bound to MallActivity.
        super(activity);
    }
}
