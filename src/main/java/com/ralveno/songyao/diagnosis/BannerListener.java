package com.ralveno.songyao.diagnosis;

import com.ralveno.songyao.home.fragment.BannerItemListener;

/**
 * A banner of the self-diagnosis page: a tap opens its web page, if it has one.
 */
final class BannerListener extends BannerItemListener {

    /**
     * All behaviour comes from BannerItemListener.
     */
    BannerListener(DiagnosisActivity activity) {
        super(activity);
    }
}
