package com.ralveno.songyao.PhotoOrder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Uploads the prescription photos in one multipart POST to the upload address and reports to the
 * handler: 5003 when it starts, 5001 with the reply JSON under "content" when the server answered,
 * 5000 when a file or the connection failed, 5006 when the server answered with an HTTP error.
 */
public class PhotoUploadThread extends Thread {
    private static final String BOUNDARY = "----songyao-photo-upload";
    private final ArrayList<String> paths;
    private final Handler handler;
    private final String url;

    public PhotoUploadThread(ArrayList<String> paths, Handler handler) {
        this(paths, handler, ApiUrls.preSellUploadUrl);
    }

    /** Uploads to the given address instead of the prescription photo upload. */
    public PhotoUploadThread(ArrayList<String> paths, Handler handler, String url) {
        this.paths = new ArrayList<String>(paths);
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(5003);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = connection.getOutputStream();
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"img" + i + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                handler.sendEmptyMessage(5006);
                return;
            }
            Message message = handler.obtainMessage(5001);
            Bundle bundle = new Bundle();
            bundle.putString("content", IOUtils.readAndCloseInputStream(connection.getInputStream()));
            message.setData(bundle);
            handler.sendMessage(message);
        } catch (IOException e) {
            handler.sendEmptyMessage(5000);
        }
    }
}
