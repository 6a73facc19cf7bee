package com.ralveno.songyao.activity;

import android.widget.RelativeLayout;

import com.a.a.b.f.a_2;
import com.ralveno.songyao.R;

/**
 * Image load callback for shop images; sets a grey or white background on the given layout.
 */
final class ShopImageBgListener implements a_2 {
    final ProductDetailActivity activity;
    final RelativeLayout layout;

    ShopImageBgListener(ProductDetailActivity activity, RelativeLayout layout) {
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
        layout.setBackgroundResource(R.color.white);
    }
}
