/*
 * Launches the camera from the photo popup. It closes the popup, builds a fresh JPEG path in an
 * app cache folder, keeps that path in the shared PhotoOrderDialogs.photoPath, and asks the camera
 * app to write the picture there, tagged with requestCamera.
 */
package com.ralveno.songyao.PhotoOrder.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soldaren.commons.utils.AppUtils;

import java.io.File;

final class CameraClickListener implements View.OnClickListener {
    final Activity activity;

    CameraClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        PhotoOrderDialogs.popupWindow.dismiss();

        final File externalCache = new File(AppUtils.getExternalCacheDir(), "noodle_zoom_img");
        if (!externalCache.exists()) {
            externalCache.mkdirs();
        }
        // The nanosecond timestamp gives each capture a distinct file name in the same folder.
        PhotoOrderDialogs.photoPath = externalCache.getAbsolutePath() + "/" + System.nanoTime() + ".jpg";
        final Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final Uri imageUri = Uri.fromFile(new File(PhotoOrderDialogs.photoPath));

        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(cameraIntent, PhotoOrderDialogs.requestCamera);
    }
}
