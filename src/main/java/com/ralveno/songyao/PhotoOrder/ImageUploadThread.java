package com.ralveno.songyao.PhotoOrder;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Uploads images to the given address, with the messages of PhotoUploadThread (5003, 5001 with the
 * reply under "content", 5000, 5006).
 */
public class ImageUploadThread extends PhotoUploadThread {

    /**
     * Identical to the parent's three-argument constructor. The paths are copied there.
     */
    public ImageUploadThread(ArrayList<String> paths, Handler handler, String url) {
        super(paths, handler, url);
    }
}
