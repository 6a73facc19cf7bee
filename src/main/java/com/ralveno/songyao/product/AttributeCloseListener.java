package com.ralveno.songyao.product;

import android.view.View;

/**
 * The picker's close mark returns the choice, as back does.
 */
final class AttributeCloseListener implements View.OnClickListener {
    final AttributeActivity activity;

    AttributeCloseListener(AttributeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All of the close behaviour lives in loadCartCount.
        activity.loadCartCount();
    }
}
