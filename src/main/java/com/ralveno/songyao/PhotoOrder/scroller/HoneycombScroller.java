/*
 * An OverScroller-based scroller whose computeScrollOffset asks the scroller directly, without the
 * parent's one-time extra step.
 */
package com.ralveno.songyao.PhotoOrder.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class HoneycombScroller extends FlingScroller {

    public HoneycombScroller(Context context) {
        super(context);
    }

    @Override
    public final boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
