/*
 * The common contract for the fling scrollers: start a fling, step it, stop it, check whether it
 * has finished, and read the current position.
 */
package com.ralveno.songyao.PhotoOrder.scroller;

public abstract class ScrollerBase {
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);
    public abstract boolean computeScrollOffset();
    public abstract void abortAnimation();
    public abstract boolean isFinished();
    public abstract int getCurrX();
    public abstract int getCurrY();
}
