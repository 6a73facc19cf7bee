/*
 * Exposes a rectangle of a luminance byte buffer, whose rows are dataWidth bytes apart, to ZXing
 * as a LuminanceSource. getRow and getMatrix give decoders the grey bytes read from the shared
 * array, and renderCroppedBitmap turns the same rectangle into an opaque grey ARGB bitmap. The
 * rectangle starts at left and top, and its size is the width and height given to the superclass.
 */
package com.ralveno.songyao.qrcode.zxing.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CroppedLuminanceSource extends LuminanceSource {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedLuminanceSource(byte[] data, int dataWidth,
            int dataHeight, int left, int top, int width, int height) {
        super(width, height);

        // Rejects a crop whose right or bottom edge passes the frame, e.g. left 100 plus width 600
        // exceeds a dataWidth of 640.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.top = top;
        this.left = left;
    }

    public final Bitmap renderCroppedBitmap() {
        final int width = getWidth();
        final int height = getHeight();

        final int[] pixels = new int[width * height];
        final byte[] yuv = data;
        // Index of the crop's first byte: with top 10, dataWidth 640 and left 20 it is 10 * 640 +
        // 20 = 6420. Each later row adds dataWidth.
        int inputOffset = top * dataWidth + left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and yields the white pixel 0xFFFFFFFF.
                final int grey = yuv[inputOffset + x] & 0xFF;
                // copy the luminance into R, G and B with full alpha
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += dataWidth;
        }

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    @Override
    public final byte[] getMatrix() {

        final int width = getWidth();
        final int height = getHeight();

        if (width == dataWidth && height == dataHeight) {
            // When the crop covers the whole frame, the buffer itself is returned without copying,
            // so writes by the caller reach data.
            return data;
        }

        final int area = width * height;
        final byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        if (width == dataWidth) {
            // With the full frame width, the cropped rows lie end to end, so one copy of width *
            // height bytes from the first row's offset is enough.
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        final byte[] yuv = data;

        for (int y = 0; y < height; y++) {
            final int outputOffset = y * width;
            // Otherwise each row is copied separately, skipping the bytes left and right of the
            // crop.
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }

        return matrix;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {

        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        final int width = getWidth();

        // The caller's array is reused when it can hold a full row; otherwise a new one is
        // allocated and returned instead.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // E.g. y 2, top 10, dataWidth 640 and left 20 start the copy at 12 * 640 + 20 = 7700.
        System.arraycopy(data, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public final boolean isCropSupported() {
        return true;
    }

}
