/*
 * Lays its children out side by side as full-width pages and lets the user drag between them
 * horizontally. onMeasure gives every child the layout's own measure specs and scrolls to
 * curScreen times the width, and onLayout places the visible children left to right.
 * onInterceptTouchEvent claims a gesture once the finger moves sideways past the touch slop.
 * onTouchEvent then follows the finger and, on release, picks the next page by fling speed or the
 * nearest page by position. snapToScreen starts a Scroller animation that computeScroll advances
 * frame by frame, and page changes go to the OnScreenChangeListener.
 */
package com.ralveno.songyao.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * @Description:左右滚动视图
 */

public class ScrollLayout extends ViewGroup {

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnScreenChangeListener screenChangeListener;
    private OnDataLoadListener dataLoadListener;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Returned to callers such as PageControlView. Dragging and snapping update curScreen instead,
     * so this value changes only through setCurrentScreenIndex.
     */
    private int currentScreenIndex;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Horizontal speed in pixels per second, as measured in onTouchEvent, above which a release
     * moves exactly one page.
     */
    private static final int FLING_VELOCITY_THRESHOLD = 600;
    private int initialScreen = 0;
    private static final String TAG = "ScrollLayout";
    /**
     * 当前查看的页数
     */
    private int curScreen;
    /**
     * The distance in pixels a touch can wander before we think the user is scrolling a page
     */
    private int touchSlop;

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent. SCROLLING means this layout has taken over
     * the current gesture from its children.
     */
    private int touchState = TOUCH_STATE_REST;

    public int getCurrentScreenIndex() {
        return currentScreenIndex;
    }

    public void setCurrentScreenIndex(int currentScreenIndex) {
        this.currentScreenIndex = currentScreenIndex;
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        curScreen = initialScreen;

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                // Children are laid out at fixed offsets (page i at x = i * width) and the
                // parent's scroll offset reveals them. A GONE child takes no space, which shifts
                // later pages left, while the snapping code still maps index i to offset i *
                // width.
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(TAG, "onMeasure");

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The page width comes from this spec, so it must be exact; any other mode throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        // The children are given the same width and height as the scrollLayout
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the parent's specs unchanged, so with an exact width every page is
            // as wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Reapplies the page offset after each measure, so that page 2 at a width of 1080 sits at
        // 2160 even after the size changes.
        scrollTo(curScreen * width, 0);
    }

    /**
     * According to the position of current layout scroll to the destination page.
     */
    public void snapToNearestScreen() {
        final int screenWidth = getWidth();
        // Adding half a width rounds to the nearest page: with a width of 1080, scrollX 1700 gives
        // (1700 + 540) / 1080 = 2 and scrollX 1500 gives 1.
        final int destinationScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destinationScreen);
    }

    public void snapToScreen(int whichScreen) {
        // Clamps to a valid index. With no children, min gives -1 and max turns that into 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        // When the layout already rests on the target, nothing happens: there is no animation,
        // curScreen stays the same and the listener is not called.
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();

            // The duration in milliseconds equals the distance in pixels, so a full 1080 px page
            // takes 1080 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));

            // 重新计算 curScreen的值
            this.curScreen = whichScreen;

            if (screenChangeListener != null) {
                screenChangeListener.onScreenChanged(curScreen);
            }
            // The redraw leads the framework to call computeScroll, which steps the animation.
            invalidate();

        }
    }

    /**
     * Scroll to the {@link View} in the layout.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        this.curScreen = whichScreen;
        // Jumps at once, with no animation and no listener call.
        scrollTo(whichScreen * getWidth(), 0);
    }

    public int getCurScreen() {
        return curScreen;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs. Each frame scrolls to the
        // interpolated position and posts another invalidate until the animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            // The tracker is created lazily for each gesture and released on ACTION_UP.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "event down!");
                if (!scroller.isFinished()) {
                    // Touching during an animation stops the page where it is, so the finger picks
                    // it up from that offset.
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "event : up");
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 make the velocities pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();

                Log.e(TAG, "velocityX:" + velocityX);
                Log.e(TAG, "velocityY:" + velocityY);

                // Check fling velocity to see if we should scroll to the previous/next card
                if (velocityX > FLING_VELOCITY_THRESHOLD && curScreen > 0) {
                    // Fling enough to move left
                    Log.e(TAG, "snap left");
                    // A positive X velocity means the finger moved right, which goes back a page:
                    // +800 on page 3 goes to page 2. snapToScreen also reports the new index
                    // whenever the offset has to change.
                    if (screenChangeListener != null) {
                        screenChangeListener.onScreenChanged(curScreen - 1);
                    }
                    snapToScreen(curScreen - 1);

                } else if (velocityX < -FLING_VELOCITY_THRESHOLD && curScreen < getChildCount() - 1) {
                    // Fling enough to move right
                    Log.e(TAG, "snap right");
                    if (screenChangeListener != null) {
                        screenChangeListener.onScreenChanged(curScreen + 1);
                    }
                    snapToScreen(curScreen + 1);

                } else {
                    // Slower releases, and flings past the first or last page, settle on whichever
                    // page is nearest the current offset.
                    snapToNearestScreen();
                }

                if (this.velocityTracker != null) {
                    // recycle returns the tracker to its pool, and nulling the field makes the
                    // next gesture obtain a fresh one.
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                // Scroll to follow the motion event
                final int deltaX = (int) (lastTouchX - x);
                final int deltaY = (int) (lastTouchY - y);
                lastTouchX = x;
                lastTouchY = y;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean bool = true;
        Log.e(TAG, "onInterceptTouchEvent-slop:" + touchSlop);

        final int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            // Once scrolling has started, every move is intercepted without checking the slop
            // again.
            if (touchState != TOUCH_STATE_REST) {
                return true;
            }
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // These coordinates also serve onTouchEvent. After an intercept, onTouchEvent
                // never sees the down event, so its first move is measured from here.
                lastTouchX = x;
                lastTouchY = y;
                // A touch that lands while an animation is still running claims the gesture at
                // once, so a moving page can be caught.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastTouchX - x);

                // Only horizontal travel counts, so vertical drags stay with the children.
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        // Returning false leaves the event to the child views.
        if (touchState == TOUCH_STATE_REST)
            bool = false;

        return bool;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        // Replaces any earlier listener. Callers here check for null, so null turns notifications
        // off.
        this.screenChangeListener = listener;
    }

    public void setOnScreenChangeListenerDataLoad(OnDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public interface OnScreenChangeListener {
        /**
         * Receives the zero-based index of the page.
         */
        void onScreenChanged(int currentIndex);
    }

    public interface OnDataLoadListener {
        void onDataLoad(int currentIndex);
    }
}
