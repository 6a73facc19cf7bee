package com.ralveno.songyao.PhotoOrder.photoimage;

import android.view.View;

final class LoadingListener extends com.a.a.b.f.c {
    final ImageDetailFragment fragment;

    LoadingListener(ImageDetailFragment imageDetailFragment) {
        fragment = imageDetailFragment;
    }

    /**
     * a shows the progress bar. b and c hide it, and c also refreshes the attacher.
     */
    @Override
    public final void a() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b() {
        int[] failTypeOrdinals = FailReasonMap.ordinals;
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void c() {
        // The attacher is updated after the image arrives, so it works from the new content.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.photoViewAttacher.update();
    }
}
