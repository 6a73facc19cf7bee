/*
 * Shows the advertisement images from DDApplation.adverList as swipeable pages, then moves on to
 * MainActivity. handleCreate hides the title bar and posts message 0 with a five-second delay.
 * handleMessage opens MainActivity only if the app process is in the foreground at that moment. If
 * it is not, onRestart does the move when the user comes back. The back button is ignored, so the
 * user cannot leave this screen by pressing back.
 */
package com.ralveno.songyao.advertise;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.response.AdverResponse;
import com.soldaren.commons.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseActivity extends BaseActivity {

    @Override
    public View initContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_advertise, null);

        pager = (ViewPager) view.findViewById(R.id.viewPager);
        ImageView imageView;
        // Each ad gets one image view, and adverts and imageViews are filled in the same order so
        // a page position indexes both lists.
        for (AdverResponse.Adver ad : DDApplation.adverList) {
            imageView = new ImageView(this);
            ImageLoader.getInstance().displayImage(ad.imgUrl, imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adverts.add(ad);
            imageViews.add(imageView);
        }
        pager.setAdapter(new AdvertisePagerAdapter());

        return view;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        // 8 is the value of View.GONE, so the title bar is hidden and takes no space.
        setTitleBarVisibility(8);
        // Message 0 arrives in handleMessage after 5 * 1000 = 5000 ms.
        basicHandler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    /**
     * Returns true only when a running process named after this app's package has foreground
     * importance; a null process list counts as background.
     */
    public boolean isAppForeground() {

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;
            }
        }
        return false;
    }

    private ViewPager pager;

    ArrayList<AdverResponse.Adver> adverts = new ArrayList<AdverResponse.Adver>();
    private List<View> imageViews = new ArrayList<View>();

    /**
     * Pages are the image views built in initContentView; the adapter adds and removes them but
     * never creates new ones.
     */
    public class AdvertisePagerAdapter extends PagerAdapter {


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a page matches its key by identity.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = imageViews.get(position);
            if (v != null) {
                container.addView(v);
                // The listener is given the adapter and the page position, so a click can be
                // mapped back to the ad at that index.
                v.setOnClickListener(new AdvertiseItemClickListener(this,position));
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is taken off the pager so the same instance can be added again when its
            // page returns.
            container.removeView(imageViews.get(position));
        }

    }

    @Override
    public void onBackPressed() {
        // 不能返回按钮
    }



    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // When the app is in the background nothing is retried here; onRestart moves on
                // once the user returns.
                if(isAppForeground()){
                    NLog.error("isForeground true");
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }else{
                    NLog.error("isForeground false");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after it was stopped skips the remaining ads and opens
        // MainActivity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
