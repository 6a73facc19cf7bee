package com.ralveno.songyao.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.mall.ToH5Item;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.webview.WebViewActivity;

import java.util.List;

/**
 * The recommended brands of the mall page: a grid of brand images, each drawn at the given size
 * scaled to the screen, opening the brand's web page when tapped.
 */
public class BrandGridAdapter extends BaseAdapter {
    final Context context;
    final List<ToH5Item> items;
    final int width;
    final int height;

    public BrandGridAdapter(Context context, List<ToH5Item> items, int width, int height) {
        this.context = context;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        CommonUtils.setScaledSize(imageView, width, height);
        final ToH5Item item = items.get(position);
        ImageLoader.getInstance().displayImage(item.icon, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                BaseActivity.putUrl(intent, item.toUrl);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
