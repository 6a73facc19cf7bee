/*
 * Shows the first-run welcome pages: three full-screen images in a ViewPager from activity_splash,
 * with the title bar hidden.
 */
package com.ralveno.songyao.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralveno.songyao.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    List<View> pages;

    @Override
    public void handleCreate() {
        super.handleCreate();
        hideTitleLay();
    }

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_splash,null);
        ViewPager viewPager = (ViewPager)contentView.findViewById(R.id.viewPager);
        // pages is filled with all three views before the adapter is set on the pager. FIT_XY
        // stretches each image to its page.
        pages = new ArrayList<>();
        ImageView one = new ImageView(this);
        ImageView two = new ImageView(this);
        ImageView three = new ImageView(this);

        one.setImageResource(R.drawable.splash_one);
        two.setImageResource(R.drawable.splash_two);
        three.setImageResource(R.drawable.splash_three);

        one.setScaleType(ImageView.ScaleType.FIT_XY);
        two.setScaleType(ImageView.ScaleType.FIT_XY);
        three.setScaleType(ImageView.ScaleType.FIT_XY);

        pages.add(one);
        pages.add(two);
        pages.add(three);

        viewPager.setAdapter(new WelcomePagerAdapter(this));
        return contentView;
    }
}
