/*
 * Shows the launch image, clears the saved address and starts a one-shot location fix. A fix with
 * a street leads to a CoordinateRequest, whose shop result is saved to AddressPreferences. Brand,
 * category and advert data are requested at the same time, and each response arrives through
 * basicHandler at inflateContentViews. Three seconds after creation, a delayed message opens
 * WelcomeActivity on first run or MainActivity otherwise, whether or not those requests have
 * returned. locationState and address are shared between the location callback and the shop
 * response.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.brand.BrandBean;
import com.ralveno.songyao.location.LocationClientConfig;
import com.ralveno.songyao.request.AdverRequest;
import com.ralveno.songyao.request.BrandRequest;
import com.ralveno.songyao.request.CategoryRequest;
import com.ralveno.songyao.request.CoordinateRequest;
import com.ralveno.songyao.response.AdverResponse;
import com.ralveno.songyao.response.BrandResponse;
import com.ralveno.songyao.response.CategoryResponse;
import com.ralveno.songyao.response.CoordinateResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.Gson;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;

import java.util.List;

public class SplashActivity extends BaseActivity implements BDLocationListener {
    /**
     * Street and street number from the last fix, saved along with the shop once the coordinate
     * lookup succeeds.
     */
    private String address;
    private LocationClient locationClient;
    /**
     * Progress of locating: LOCATION while waiting, then success or failure, then whether the
     * found address has a delivering shop.
     */
    private LocationState locationState;

    /**
     * Can be called repeatedly: after the first call locationClient is null, so later calls do
     * nothing.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void handleCreate() {
        // When an existing task brings this activity to the front again, it closes at once instead
        // of showing the splash and scheduling a second jump.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        isNetShowDialog = false;
        hideTitleLay();

        //清空上次地址数据
        AddressPreferences.setShopId("");
        AddressPreferences.setCityId("");
        AddressPreferences.setCity("");
        AddressPreferences.setAddressId("");
        AddressPreferences.setAddressDetail("");

        if (locationClient == null) {
            locationClient = new LocationClient(this);
            // configure's return value replaces the client, so the listener is registered on the
            // configured instance.
            locationClient = LocationClientConfig.configure(locationClient);
            locationClient.registerLocationListener(this);
        }

        // The isStarted check keeps a second start from issuing another request.
        if (!locationClient.isStarted()) {
            locationState = LocationState.LOCATION;
            locationClient.start();
            locationClient.requestLocation();
        }

        // isFirst defaults to true, so a fresh install gets message 1 (the welcome pages) and
        // later launches get message 0 (the main screen). Both are delayed 3000 ms.
        if (PreferUtils.getBoolean("isFirst", true)) {
            basicHandler.sendEmptyMessageDelayed(1, 3 * 1000);
        } else {
            basicHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        }
        DataServer.asyncGetData(new BrandRequest(), BrandResponse.class, basicHandler);
        DataServer.asyncGetData(new CategoryRequest(), CategoryResponse.class, basicHandler);
        DataServer.asyncGetData(new AdverRequest(), AdverResponse.class, basicHandler);
    }

    /**
     * Messages 0 and 1 are the two timed jumps from handleCreate. The splash finishes after
     * either, so Back does not return to it.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else if (msg.what == 1) {
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
            finish();
        }
    }

    @Override
    protected void inflateContentViews(Object result) {
        // CategoryResponse has no branch here and is handled only by super.
        super.inflateContentViews(result);
        // The whole brand response is cached as JSON under "Brand" only when its list is
        // non-empty. An empty or failed response therefore keeps the previously cached copy.
        if (result instanceof BrandResponse) {
            BrandResponse response = (BrandResponse) result;
            if (response != null && response.code == 0) {
                List<BrandBean> brands = response.data;
                if (brands != null && brands.size() != 0) {
                    PreferUtils.putString("Brand", new Gson().toJson(response));
                }
            }
        } else if (result instanceof AdverResponse) {
            // The advert pager shows DDApplation.adverList.
            AdverResponse response = (AdverResponse) result;
            // On an error code or null data, the previous advert list stays as it was.
            if (response.code == 0 && response.data != null) {
                DDApplation.adverList.clear();
                DDApplation.adverList.addAll(response.data);
            }
        } else if (result instanceof CoordinateResponse) {
            // The shop lookup can arrive after the timed jump has already finished this activity;
            // its result is stored all the same, for the screens opened after it.
            CoordinateResponse response = (CoordinateResponse) result;
            // locationState moves to a delivery or no-delivery state depending on whether a shop
            // came back.
            if (response.code == 0 && response.data != null) {
                CoordinateResponse.Shop shop = response.data;
                AddressPreferences.setShopId(shop.shopId);
                AddressPreferences.setCityId(shop.cityId);
                AddressPreferences.setCity(shop.cityName);
                AddressPreferences.setStreet(address);
                locationState = LocationState.LOCATION_SUCCESS_DELIVERY;
            } else {
                locationState = LocationState.LOCATION_SUCCESS_NO_DELIVERY;
            }
        }
    }

    @Override
    public View initContentView() {
        // FIT_XY stretches the launch image to fill the screen regardless of its aspect ratio.
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(getResources().getDrawable(R.drawable.splash));
        return view;
    }

    //友盟渠道统计
    @Override
    public void onPause() {
        // MobclickAgent page end and pause, paired with the start and resume in onResume under the
        // same page name.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("启动页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Stopping the client after the first callback, success or not, makes locating one-shot.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        //定位成功只需要地址
        if (location != null && !TextUtils.isEmpty(location.getStreet())) {
            // address joins street and street number. The coordinates go to the shop lookup, whose
            // result returns through inflateContentViews.
            locationState = LocationState.LOCATION_SUCCESS;
            address = location.getStreet() + location.getStreetNumber();
            CoordinateRequest request = new CoordinateRequest();
            request.lng = location.getLongitude();
            request.lat = location.getLatitude();
            DataServer.asyncGetData(request, CoordinateResponse.class, basicHandler);
        } else {
            // A null fix, or one without a street, ends locating with no shop lookup.
            locationState = LocationState.LOCATION_FAIL;
        }

        //释放定位SDK资源
        stopLocation();
    }

    @Override
    public void onReceivePoi(BDLocation poi) {
        // A POI callback also ends locating.
        stopLocation();
    }

    //友盟渠道统计
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("启动页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        // Stops locating when the splash leaves the screen, so the client does not keep reporting
        // to a finished activity.
        stopLocation();
        super.onStop();
    }
}
