/*
 * Implements ScrollerBase by handing every call to a platform Scroller. fling passes its bounds
 * straight through, abortAnimation stops at once through forceFinished, and the position getters
 * read the scroller's current values.
 */
package com.ralveno.songyao.PhotoOrder.scroller;

import android.content.Context;
import android.widget.Scroller;

public final class DefaultScroller extends ScrollerBase {

    private final Scroller scroller;
    public DefaultScroller(Context context) {
        scroller = new Scroller(context);
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                            int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }
    @Override
    public final boolean computeScrollOffset() {
        // Returns true while the fling is still moving, after updating the current position.
        return scroller.computeScrollOffset();
    }

    @Override
    public final void abortAnimation() {
        scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return scroller.getCurrY();
    }
}
