/*
 * Ends the hosting activity when the image view signals exit, reaching the activity through the
 * fragment's getActivity().
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import com.ralveno.songyao.PhotoOrder.photoview.OnExitListener;

final class FinishActivityListener implements OnExitListener {
    final ImageDetailFragment fragment;

    FinishActivityListener(ImageDetailFragment imageDetailFragment) {
        fragment = imageDetailFragment;
    }

    @Override
    public final void onExit() {
        fragment.getActivity().finish();
    }
}
