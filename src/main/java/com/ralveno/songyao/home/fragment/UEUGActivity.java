/*
 * Shows a titled page whose content comes from one asynchronous UEUGRequest. handleCreate records
 * a page view and starts the load. When a UEUGResponse with code 0 reaches inflateContentViews,
 * its data goes into a new UEUGFragment's arguments and the fragment is added to the container;
 * any other code only shows the message.
 */
package com.ralveno.songyao.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.request.UEUGRequest;
import com.ralveno.songyao.response.UEUGResponse;
import com.soldaren.commons.data.DataServer;

public class UEUGActivity extends BaseActivity {
	
	private UEUGFragment ueugFragment;
	
	@Override
	public View initContentView() {
		View contentView = View.inflate(this, R.layout.activity_lay_ueug, null);
		return contentView;
	}
	
	@Override
    public void handleCreate() {
		super.handleCreate();
		
		AnalyticsTracker.getInstance().trackUeugPage();
		
    	initTitleBar();
    	//设置标题
        setTitleText("疗程优购");
        
        loadUeugData();
    }
	
	public void loadUeugData() {
        UEUGRequest request = new UEUGRequest();
        DataServer.asyncGetData(request, UEUGResponse.class, basicHandler);
    }
	
	private void showUeugFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Adds rather than replaces, so each successful response places another fragment in the
		// container.
		transaction.add(R.id.ueug_fragment, ueugFragment, "ueug");
		transaction.commit();
	}
	
	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		if (data instanceof UEUGResponse) {
			UEUGResponse response = (UEUGResponse) data;
			if (response.code == 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ueug", response.data);
				ueugFragment = new UEUGFragment();
				ueugFragment.setArguments(bundle);
				showUeugFragment();
			} else {
				showToast(response.msg);
			}
		}
	}
	
	/**
	 * Counts each return to this page as another page view, in addition to the one recorded in
	 * handleCreate.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		AnalyticsTracker.getInstance().trackUeugPage();
	}
}
