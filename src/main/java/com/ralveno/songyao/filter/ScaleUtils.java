package com.ralveno.songyao.filter;

import android.content.res.Resources;

/**
 * Sizes of the filter and composite list screens, which give them in pixels already scaled to
 * the screen width.
 */
public final class ScaleUtils {

    private ScaleUtils() {
    }

    /**
     * A text size in pixels, grown or shrunk by the user's font scale setting.
     */
    public static float scaleTextSize(float px) {
        // Reads the system configuration; e.g. 30 px at font scale 1.3 gives 39.
        return px * Resources.getSystem().getConfiguration().fontScale;
    }

    /**
     * A size rounded to whole pixels.
     */
    public static int toPixelSize(float px) {
        // Rounded half up, e.g. 2.5 gives 3.
        return Math.round(px);
    }
}
