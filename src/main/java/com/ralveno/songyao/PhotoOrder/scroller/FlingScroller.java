/*
 * Implements ScrollerBase on an OverScroller and flings with zero overscroll on both axes, so the
 * motion stops at the given bounds. HoneycombScroller subclasses it and reuses its scroller field.
 */
package com.ralveno.songyao.PhotoOrder.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FlingScroller extends ScrollerBase {
    protected final OverScroller scroller;
    private boolean started = false;
    public FlingScroller(Context context){
        scroller = new OverScroller(context);
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                            int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }
    @Override
    public boolean computeScrollOffset() {
        // When started is set, one extra computeScrollOffset is run and its result discarded
        // before the reported step. The flag is then cleared, so this happens only once.
        if (started) {
            scroller.computeScrollOffset();
            started = false;
        }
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
