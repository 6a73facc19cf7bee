/*
 * Passes a camera auto-focus result to a Handler as a message carrying the set id and the success
 * flag, delivered 1.5 seconds later. The handler is cleared after one callback, so setHandler must
 * be called again before each focus request whose result should be delivered.
 */
package com.ralveno.songyao.qrcode.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageId;

    public final void setHandler(Handler handler, int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            final Message message = handler.obtainMessage(messageId, success);
            handler.sendMessageDelayed(message, 1500L);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }

}
