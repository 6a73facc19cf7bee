package com.ralveno.songyao.detail;

import android.view.View;

/**
 * The placeholder page's listener, shown when the product has no image.
 */
final class EmptyImageLoadListener extends ImageLoadListener {

    /**
     * Adds nothing to ImageLoadListener.
     */
    EmptyImageLoadListener(NewProductDetailActivity activity, View page) {
        super(activity, page);
    }
}
