package com.ralveno.songyao.PhotoOrder.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.soldaren.commons.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks whether to take a photo or pick one from the gallery, and starts that for a result: the
 * gallery answers REQUEST_GALLERY with the image's Uri as data, the camera REQUEST_CAMERA with the
 * photo written to cameraImagePath.
 */
public final class PhotoPicker {
	public static final int REQUEST_CAMERA = 4001;
	public static final int REQUEST_GALLERY = 4002;
	/**
	 * Where the camera writes the photo being taken; the result handler clears it.
	 */
	public static String cameraImagePath;

	private PhotoPicker() {
	}

	/**
	 * One photo per pick, while fewer than maxCount more may be added to the selected ones; withCamera
	 * offers the camera as well as the gallery.
	 */
	public static void pickImages(final Activity activity, int maxCount, ArrayList<String> selected,
			final boolean withCamera) {
		// When no more photos may be added, no dialog appears at all.
		if (maxCount <= 0) {
			return;
		}
		// The index depends on the list. With the camera, 0 is the camera and 1 the gallery.
		// Without it, 0 is the gallery.
		String[] choices = withCamera ? new String[] {"拍照", "从相册选择"} : new String[] {"从相册选择"};
		new AlertDialog.Builder(activity).setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which == 0 means the camera only when withCamera is set, so the check needs both
				// conditions.
				if (withCamera && which == 0) {
					File dir = new File(AppUtils.getExternalCacheDir(), "noodle_zoom_img");
					dir.mkdirs();
					// nanoTime keeps successive names distinct. The path is static so the result
					// handler can read the photo from it.
					cameraImagePath = new File(dir, System.nanoTime() + ".jpg").getAbsolutePath();
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
					activity.startActivityForResult(camera, REQUEST_CAMERA);
				} else {
					// The gallery answers REQUEST_GALLERY with the picked image's content Uri as
					// the intent data.
					activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
				}
			}
		}).show();
	}
}
