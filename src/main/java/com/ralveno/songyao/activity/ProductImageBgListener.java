package com.ralveno.songyao.activity;

import android.widget.RelativeLayout;

import com.a.a.b.f.a_2;
import com.ralveno.songyao.R;

/**
 * Image load callback that switches the product image background between the placeholder grey and
 * white.
 */
final class ProductImageBgListener implements a_2 {
    final ProductDetailActivity activity;
    final RelativeLayout layout;

    ProductImageBgListener(ProductDetailActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        // Grey while the image is not shown.
        layout.setBackgroundResource(R.color.color_f4f4f4);
    }

    @Override
    public final void c() {
        // White once the image is in place.
        layout.setBackgroundResource(R.color.white);
    }
}
