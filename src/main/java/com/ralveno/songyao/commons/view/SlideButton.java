/*
 * A two-position slider drawn from bitmaps: a fixed background with a thumb resting at the left
 * when toggleState is false and at the right when true. onTouchEvent turns a tap, or a drag past
 * half the travel, into a flip of toggleState and reports it through onSexToggled. onDraw follows
 * the finger while dragging and otherwise draws the resting thumb for the current state. The
 * view's size is always the background bitmap's size.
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

public class SlideButton extends CompoundButton {

    private SlideChangeListener changedListener;
    private Bitmap thumbBitmap;
    private Bitmap backgroundBitmap;
    private int thumbWidth;
    private int thumbHeight;
    private int backgroundWidth;
    private int backgroundHeight;
    private boolean dragging = false;
    private boolean toggleState = false;
    private float downX = 0;
    private float touchX;
    private int offset = 0;
    /**
     * The thumb's full travel in pixels; drag offsets are clamped to plus or minus this value.
     */
    private int maxOffset;
    private boolean touchEnabled = true;
    /**
     * Set when a drag heads the way the thumb cannot move; an up event with zero offset then
     * clears it.
     */
    private boolean reverting = false;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps();
    }

    private void loadBitmaps() {
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.woman_red);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fb_wm_bg);
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
        backgroundWidth = backgroundBitmap.getWidth();
        backgroundHeight = backgroundBitmap.getHeight();
        // Example: a 120 px wide background and a 50 px thumb give a travel of 70 px.
        maxOffset = backgroundWidth - thumbWidth;
        Log.i("switchBitMapWidth", "" + maxOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super result is measured and then overwritten, so layout parameters never change the
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算大小
        setMeasuredDimension(backgroundWidth, backgroundHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (dragging) {

            // Centres the thumb under the finger. With a 50 px thumb, touchX 20 gives -5, which is
            // reset to a 5 px inset; on a 120 px track, touchX 110 gives 85, which exceeds 70 and
            // becomes 65.
            int currentThumbPos = (int) (touchX - thumbWidth / 2);
            if (currentThumbPos < 0) {
                currentThumbPos = 5;
            }
            else if (currentThumbPos > backgroundWidth - thumbWidth) {
                currentThumbPos = backgroundWidth - thumbWidth - 5;
            }
            canvas.drawBitmap(thumbBitmap, currentThumbPos, (backgroundHeight - thumbHeight) / 2, null);
        }
        else {
            // The resting image is re-decoded on every draw to match the state. During a drag, the
            // thumb uses whichever image was decoded last.
            if (toggleState) {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.woman_red);
            	canvas.drawBitmap(thumbBitmap, backgroundWidth - thumbWidth - 5, (backgroundHeight - thumbHeight) / 2, null);
            }
            else {
            	thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.man_red);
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
                    // Movement over 10 px marks a drag; smaller movement leaves the up event to
                    // treat the touch as a tap.
                    if (Math.abs(offset) > 10) {
                        dragging = true;
                    }
                    // From the left (false) only a rightward, positive offset can move the thumb,
                    // and from the right only a leftward one; the wrong direction is zeroed.
                    if (!toggleState && (offset < 0)) {
                        reverting = true;
                        offset = 0;
                    }
                    if (toggleState && (offset > 0)) {
                        reverting = true;
                        offset = 0;
                    }
                    if (Math.abs(offset) > maxOffset) {
                        offset = offset > 0 ? maxOffset : -maxOffset;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap flips the state no matter where the finger is.
                    if (!dragging) {
                        offset = toggleState ? maxOffset : -maxOffset;
                        toggleState = !toggleState;
                        if (changedListener != null) {
                            changedListener.onSexToggled(toggleState);
                        }
                        invalidate();
                        offset = 0;
                    }
                    else {
                        // With a 70 px travel, half is 35: a 20 px drag snaps back, a 50 px drag
                        // flips, and exactly 35 matches neither branch, so nothing changes.
                        if ((Math.abs(offset) > 0) && (Math.abs(offset) < (maxOffset / 2))) {
                            offset = 0;
                            invalidate();
                        }
                        else if ((Math.abs(offset) > (maxOffset / 2)) && (Math.abs(offset) <= maxOffset) ) {
                            offset = offset > 0 ? maxOffset : -maxOffset;
                            toggleState = !toggleState;
                            if (changedListener != null) {
                                changedListener.onSexToggled(toggleState);
                            }
                            invalidate();
                            offset = 0;
                        }
                        else if (offset == 0 && reverting) {
                            reverting = false;
                            offset = 0;
                        }
                    }
                    // Cleared so the next draw uses the resting position for the new or old state.
                    dragging = false;
                    break;
                default:
                    break;
            }
            invalidate();
        }
        // Always consumes the event so that the move and up events keep arriving.
        return true;
    }

	public SlideChangeListener getmChangedListener() {
		return changedListener;
	}

	public void setmChangedListener(SlideChangeListener changedListener) {
		this.changedListener = changedListener;
	}

	public boolean isToggleState() {
		return toggleState;
	}

	/**
	 * Changes only the field: no listener call and no invalidate, so the thumb moves on the next
	 * redraw.
	 */
	public void setToggleState(boolean toggleState) {
		this.toggleState = toggleState;
	}


}
