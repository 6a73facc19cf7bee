/*
 * A front/back slider with the same mechanics as SlideButton, using orange thumb images. The false
 * state rests at the left with front_orange and the true state at the right with back_orange. A
 * tap, or a release past half the travel, flips toggleState and calls
 * SlideButton2Listener.onPosToggled. Drawing follows the finger during a drag and otherwise shows
 * the resting image; the measured size is the background bitmap's size.
 */
package com.ralveno.songyao.commons.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.ralveno.songyao.R;

public class SlideButton2 extends CompoundButton {

    private SlideButton2Listener changedListener;
    private Bitmap               thumbBitmap;
    private Bitmap               backgroundBitmap;
    private int                  thumbWidth;
    private int                  thumbHeight;
    private int                  backgroundWidth;
    private int                  backgroundHeight;
    private boolean              dragging = false;
    private boolean              toggleState = false;
    /**
     * The x position where the current touch began; each move measures offset from it.
     */
    private float                downX = 0;
    private float                touchX;
    /**
     * The signed drag distance since the down event, clamped to plus or minus maxOffset and reset
     * to 0 after each decision.
     */
    private int                  offset = 0;
    /**
     * The space left beside the thumb; with a 120 px background and a 40 px thumb it is 80.
     */
    private int                  maxOffset;
    private boolean              touchEnabled = true;
    private boolean              reverting = false;

    public SlideButton2(Context context) {
        this(context, null);
    }

    public SlideButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps();
    }

    private void loadBitmaps() {
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.front_orange);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fb_wm_bg);
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
        backgroundWidth = backgroundBitmap.getWidth();
        backgroundHeight = backgroundBitmap.getHeight();
        maxOffset = backgroundWidth - thumbWidth;
        Log.i("switchBitMapWidth", "" + maxOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the parent allows is discarded, and the background bitmap dimensions become the
        // view's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算大小
        setMeasuredDimension(backgroundWidth, backgroundHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (dragging) {

            // Centres the thumb on the finger. Positions left of 0 become a 5 px inset, and
            // positions past maxOffset become maxOffset minus 5, keeping the thumb inside the
            // track.
            int currentThumbPos = (int) (touchX - thumbWidth / 2);
            if (currentThumbPos < 0) {
                currentThumbPos = 5;
            } else if (currentThumbPos > backgroundWidth - thumbWidth) {
                currentThumbPos = backgroundWidth - thumbWidth - 5;
            }
            canvas.drawBitmap(thumbBitmap, currentThumbPos, (backgroundHeight - thumbHeight) / 2, null);
        } else {
            // The thumb image is chosen by state and decoded again on each resting draw, then
            // inset 5 px from the matching edge and centred vertically.
            if (toggleState) {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_orange);
                canvas.drawBitmap(thumbBitmap, backgroundWidth - thumbWidth - 5, (backgroundHeight - thumbHeight) / 2, null);
            } else {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.front_orange);
                canvas.drawBitmap(thumbBitmap, 5, (backgroundHeight - thumbHeight) / 2, null);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getX();
                    offset = (int) (touchX - downX);
                    // Only movement beyond 10 px counts as dragging; anything smaller is a tap on
                    // release.
                    if (Math.abs(offset) > 10) {
                        dragging = true;
                    }
                    // A false state can only slide right and a true state only left; opposite
                    // movement is zeroed and flagged as reverting.
                    if (!toggleState && (offset < 0)) {
                        reverting = true;
                        offset = 0;
                    }
                    if (toggleState && (offset > 0)) {
                        reverting = true;
                        offset = 0;
                    }
                    // Example: with maxOffset 80, an offset of 95 is clamped to 80 and -95 to -80.
                    if (Math.abs(offset) > maxOffset) {
                        offset = offset > 0 ? maxOffset : -maxOffset;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap flips the state regardless of where it lands, notifies the listener
                    // and redraws.
                    if (!dragging) {
                        offset = toggleState ? maxOffset : -maxOffset;
                        toggleState = !toggleState;
                        if (changedListener != null) {
                            changedListener.onPosToggled(toggleState);
                        }
                        invalidate();
                        offset = 0;
                    } else {
                        // The release point decides: with maxOffset 80, an offset of 30 snaps
                        // back, 60 flips the state, and exactly 40 falls in neither branch and
                        // keeps it.
                        if ((Math.abs(offset) > 0) && (Math.abs(offset) < (maxOffset / 2))) {
                            offset = 0;
                            invalidate();
                        } else if ((Math.abs(offset) > (maxOffset / 2)) && (Math.abs(offset) <= maxOffset)) {
                            offset = offset > 0 ? maxOffset : -maxOffset;
                            toggleState = !toggleState;
                            if (changedListener != null) {
                                changedListener.onPosToggled(toggleState);
                            }
                            invalidate();
                            offset = 0;
                        } else if (offset == 0 && reverting) {
                            reverting = false;
                            offset = 0;
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
            // A final invalidate after every handled event keeps the drawing in step with the new
            // state.
            invalidate();
        }
        return true;
    }

    public SlideButton2Listener getmChangedListener() {
        return changedListener;
    }

    public void setmChangedListener(SlideButton2Listener changedListener) {
        this.changedListener = changedListener;
    }

    public boolean isToggleState() {
        return toggleState;
    }

    /**
     * Sets the state silently; the listener is not called and the view redraws only when something
     * else invalidates it.
     */
    public void setToggleState(boolean toggleState) {
        this.toggleState = toggleState;
    }

}
