/*
 * Feeds a grid with one image cell per brand item. newRow builds a bare ImageView, sized once from
 * the width and height given to the constructor. bind loads the item's icon into that view and
 * sets a tap that opens the item's toUrl in WebViewActivity.
 */
package com.ralveno.songyao.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.bean.mall.ToH5Item;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.webview.WebViewActivity;

import java.util.List;

/**
 * The recommended brands of the mall page: a grid of brand images, each drawn at the given size
 * scaled to the screen, opening the brand's web page when tapped.
 */
public class BrandGridAdapter extends RowAdapter<ToH5Item> {
    final int width;
    final int height;

    public BrandGridAdapter(Context context, List<ToH5Item> items, int width, int height) {
        // No layout resource is passed; each cell is built in code by newRow below.
        super(context, items, 0);
        this.width = width;
        this.height = height;
    }

    @Override
    protected View newRow() {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches each icon to fill the cell exactly, so an icon of another aspect ratio
        // is distorted, not cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        CommonUtils.setScaledSize(imageView, width, height);
        return imageView;
    }

    @Override
    protected void bind(View imageView, final ToH5Item item, int position) {
        ImageLoader.getInstance().displayImage(item.icon, (ImageView) imageView);
        // A new listener is set on every bind, so a reused cell opens the url of the item it now
        // shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                BaseActivity.putUrl(intent, item.toUrl);
                context.startActivity(intent);
            }
        });
    }
}
