package com.ralveno.songyao.qrcode.zxing.libs;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.qrcode.zxing.camera.AutoFocusHandler;
import com.ralveno.songyao.qrcode.zxing.camera.CroppedLuminanceSource;

/**
 * 扫一扫: shows the camera preview and decodes its frames with zxing until one holds a bar code or
 * QR code, then returns its text as the extra "text" (RESULT_OK). The middle of each frame is read,
 * one frame at a time; the camera focuses again every 1.5 s.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int AUTO_FOCUS = 1;

	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * One reader serves every frame and is reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.capture, null);
	}

	@Override
	public void handleCreate() {
		showTitle(R.string.scan_title);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The camera opens only once the surface exists, because the preview draws on its
			// holder.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// This is read after startPreview, and onPreviewFrame crops by this size.
			previewSize = camera.getParameters().getPreviewSize();
		} catch (Exception e) {
			// no camera, or another app holds it
			closeCamera();
			// A camera that opened but failed to preview has already been released above, so other
			// apps can use it.
			showToast(R.string.camera_error);
			finish();
			return;
		}
		// One-shot: each frame is decoded before the next is asked for, so frames never queue up.
		camera.setOneShotPreviewCallback(this);
		// This starts the focus loop, which AUTO_FOCUS messages repeat.
		requestAutoFocus();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = previewSize;
		// The middle three quarters of the frame, where the code is held.
		int width = size.width * 3 / 4;
		// For a 1280x720 preview this gives a 960x540 area starting at (160, 90).
		int height = size.height * 3 / 4;
		CroppedLuminanceSource source = new CroppedLuminanceSource(data, size.width, size.height,
				(size.width - width) / 2, (size.height - height) / 2, width, height);
		try {
			// ReaderException means nothing was found, and only that case asks for another frame.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("text", text));
			finish();
		} catch (ReaderException e) {
			// no code in this frame: read the next one
			camera.setOneShotPreviewCallback(this);
		} finally {
			// MultiFormatReader keeps state between decodes, so it is reset whatever the outcome.
			reader.reset();
		}
	}

	private void requestAutoFocus() {
		// The camera is null once closed, so a late focus message ends the loop here.
		if (camera != null) {
			autoFocusHandler.setHandler(basicHandler, AUTO_FOCUS);
			camera.autoFocus(autoFocusHandler);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The message arrives after a focus attempt, and asking again keeps the loop going.
		if (msg.what == AUTO_FOCUS) {
			requestAutoFocus();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no further frame reaches this activity.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			// The size belongs to the released camera and is read again on the next open.
			previewSize = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause lets other apps open the camera while this screen is hidden.
		closeCamera();
	}
}
