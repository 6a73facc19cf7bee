package com.ralveno.songyao.PhotoOrder.photoview;

import android.view.View;
import android.widget.ImageView;

/**
 * Attaches to the image view of a full-screen picture. A tap on the picture asks the exit
 * listener to leave; update() fits the picture to the view again once a new one is set.
 */
public class PhotoViewAttacher implements View.OnClickListener {
    private final ImageView imageView;
    private OnExitListener onExitListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Registering as the click listener replaces any click listener the view already had.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public void update() {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // requestLayout and invalidate make the new picture get measured and redrawn at the fitted
        // size.
        imageView.requestLayout();
        imageView.invalidate();
    }

    @Override
    public void onClick(View v) {
        // With no exit listener set, a tap does nothing.
        if (onExitListener != null) {
            onExitListener.onExit();
        }
    }
}
