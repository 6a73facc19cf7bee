/*
 * Main screen, a TabActivity that hosts four child activities (home, category, cart and me) in one
 * TabHost, switched by four radio buttons. A checked radio selects the tab at a fixed index, so
 * the order in which tabs are added must match the indices in onCheckedChanged. On create and on
 * each new intent, the homeSelectPosition extra written by BaseActivity.setHomeSelectPosition
 * checks a radio, which switches the tab through the same callback, and a push bean carried in the
 * intent opens its screen.
 */
package com.ralveno.songyao.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.ralveno.songyao.R;
import com.ralveno.songyao.category.CategoryActivity;
import com.ralveno.songyao.home.HomeActivity;
import com.ralveno.songyao.me.MeActivity;
import com.ralveno.songyao.push.JPushReceiver;

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

    private TabHost tabHost;
    private Intent homeIntent;
    private Intent categoryIntent;
    private Intent shopCarIntent;
    private Intent meIntent;

    private TabHost.TabSpec createTabSpec(String tag, String indicator, int drawableId, Intent content) {
        // Each tab gets a label and icon and runs the given activity intent as its content.
        return tabHost.newTabSpec(tag).setIndicator(indicator, getResources().getDrawable(drawableId)).setContent(content);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a radio also fires this callback; only the newly checked radio switches the
        // tab.
        if (isChecked) {
            final int id = buttonView.getId();
            switch (id) {
            case R.id.radio_home:
                tabHost.setCurrentTab(0);
                break;
            case R.id.radio_fav:
                tabHost.setCurrentTab(1);
                break;
            case R.id.radio_shopcar:
                tabHost.setCurrentTab(2);
                break;
            case R.id.radio_my:
                tabHost.setCurrentTab(3);
                break;

            default:
                break;
            }
        }
    }

    /**
     * 根据intent里面的homeSelectPosition,选择相应的主Tab
     */
    private void selectTabFromIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0 and so the home tab. Values outside 0 to 3 leave the
            // selection unchanged.
            int position = intent.getIntExtra("homeSelectPosition", 0);
            switch (position) {
            case 0:
                RadioButton radio_home = (RadioButton) findViewById(R.id.radio_home);// 首页
                // setChecked fires onCheckedChanged only when the state changes, so an already
                // checked radio does not switch the tab again.
                radio_home.setChecked(true);
                break;
            case 1:
                RadioButton radio_fav = (RadioButton) findViewById(R.id.radio_fav);
                radio_fav.setChecked(true);
                break;
            case 2:
                RadioButton radio_shopcar = (RadioButton) findViewById(R.id.radio_shopcar);
                radio_shopcar.setChecked(true);
                break;
            case 3:
                RadioButton radio_my = (RadioButton) findViewById(R.id.radio_my);
                radio_my.setChecked(true);
                break;

            default:
                break;
            }
        }
    }

    /**
     * A push that came while no street was stored carries isFormPush and pushBean; its screen opens
     * from here (buildPushIntent gives none for the message and order types).
     */
    private void openPushFromIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("isFormPush", false)) {
            Intent pushIntent = JPushReceiver.buildPushIntent(this, (JPushReceiver.PushBean) intent.getSerializableExtra("pushBean"));
            if (pushIntent != null) {
                startActivity(pushIntent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ralveno.songyao.DDApplation.isStarted = true;
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintabs);

        homeIntent = new Intent(this, HomeActivity.class);
        categoryIntent = new Intent(this, CategoryActivity.class);
        shopCarIntent = new Intent(this, ShopCarActivity.class);
        meIntent = new Intent(this, MeActivity.class);

        RadioButton radio_home = (RadioButton) findViewById(R.id.radio_home);
        radio_home.setOnCheckedChangeListener(this);

        RadioButton radio_fav = (RadioButton) findViewById(R.id.radio_fav);
        radio_fav.setOnCheckedChangeListener(this);

        RadioButton radio_shopcar = (RadioButton) findViewById(R.id.radio_shopcar);
        radio_shopcar.setOnCheckedChangeListener(this);

        RadioButton radio_my = (RadioButton) findViewById(R.id.radio_my);
        radio_my.setOnCheckedChangeListener(this);

        tabHost = getTabHost();

        // Added in the index order 0 to 3 that onCheckedChanged passes to setCurrentTab.
        tabHost.addTab(createTabSpec("radio_home", "首页", R.drawable.icon_home, homeIntent));
        tabHost.addTab(createTabSpec("radio_fav", "分类", R.drawable.icon_category, categoryIntent));
        tabHost.addTab(createTabSpec("radio_shopcar", "购物车", R.drawable.icon_shopcar, shopCarIntent));
        tabHost.addTab(createTabSpec("radio_my", "我的", R.drawable.icon_me, meIntent));
        // Runs after all tabs are added, because selecting a radio calls setCurrentTab.
        selectTabFromIntent(getIntent());
        openPushFromIntent(getIntent());

        com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the old intent here, so the new one is passed on directly.
        selectTabFromIntent(intent);
        openPushFromIntent(intent);
    }

    @Override
    public void onPause() {
        // Umeng page tracking for the main screen, paired with onResume below.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("主页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("主页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
