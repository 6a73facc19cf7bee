package com.ralveno.songyao.PhotoOrder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.net.LFHttpBuilder;
import com.soldaren.commons.net.LFHttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Uploads the prescription photos in one multipart POST to the upload address and reports to the
 * handler: 5003 when it starts, 5001 with the reply JSON under "content" when the server answered,
 * 5000 when a file or the connection failed, 5006 when the server answered with a status of 400 or
 * above.
 */
public class PhotoUploadThread extends Thread {
    private final ArrayList<String> paths;
    private final Handler handler;
    private final String url;

    public PhotoUploadThread(ArrayList<String> paths, Handler handler) {
        this(paths, handler, ApiUrls.preSellUploadUrl);
    }

    /** Uploads to the given address instead of the prescription photo upload. */
    public PhotoUploadThread(ArrayList<String> paths, Handler handler, String url) {
        // A copy, so that changes to the caller's list after construction do not change what run
        // uploads.
        this.paths = new ArrayList<String>(paths);
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // Sent before any File is built or any request made, so the handler can show progress
        // first.
        handler.sendEmptyMessage(5003);
        LinkedHashMap<String, File> files = new LinkedHashMap<String, File>(); // keeps img0, img1... in order
        for (int i = 0; i < paths.size(); i++) {
            // Part names follow list order, e.g. three paths give img0, img1 and img2. An empty
            // list gives an empty map.
            files.put("img" + i, new File(paths.get(i)));
        }
        try {
            String reply = LFHttpBuilder.uploadFiles(DataServer.getLFApplication(), url, null, null, files);
            // The handler's looper receives these messages, not this worker thread.
            Message message = handler.obtainMessage(5001);
            Bundle bundle = new Bundle();
            bundle.putString("content", reply);
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (LFHttpException e) {
            // A response code of -1 gives 5000. Any other code carried by the exception gives
            // 5006.
            handler.sendEmptyMessage(e.getResponseCode() == -1 ? 5000 : 5006);
        }
    }
}
