/*
 * Opens the full-screen image pager with a list of image addresses and the index of the image to
 * show first.
 */
package com.ralveno.songyao.PhotoOrder.dialog;

import android.content.Context;
import android.content.Intent;

import com.ralveno.songyao.PhotoOrder.photoimage.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 图片预览帮助类，封装了跳转代码。
 */
public final class PhotoPreviewHelper {

    /**
     * 跳转到图片预览页面。
     *
     * @param context  上下文
     * @param position 当前预览图片的位置
     * @param list     图片地址列表
     */
    public static void launch(final Context context, final int position, final ArrayList<String> list) {
        final Intent intent = new Intent(context, ImagePagerActivity.class);
        // These extra keys are the constants ImagePagerActivity reads in onCreate, and a missing
        // index falls back to 0 there.
        intent.putExtra(ImagePagerActivity.INTENT_IMAGE_URLS, list);
        intent.putExtra(ImagePagerActivity.INTENT_IMAGE_INDEX, position);
        context.startActivity(intent);
    }
}
