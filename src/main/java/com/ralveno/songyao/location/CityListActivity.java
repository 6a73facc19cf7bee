/*
 * Shows cities grouped under index letters in an always-expanded list and hands the tapped city
 * back to its caller. handleCreate wires the shared cityGroups list into CityListAdapter and
 * requests the city data. inflateContentViews refills that same list, notifies the adapter,
 * installs the side-bar letter listener and expands every group. The "from" extra decides how
 * onChildClick returns the choice. cityGroups and cityList are package-visible because
 * SmsCountdownTask reads them to jump to a letter.
 */
package com.ralveno.songyao.location;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.CityRequest;
import com.ralveno.songyao.response.CityResponse;
import com.ralveno.songyao.response.CityResponse.Letter;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.DataServer;
import com.soldaren.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择城市界面
 *
 */
public class CityListActivity extends BaseActivity implements OnChildClickListener, OnGroupClickListener {

	/**
	 * Mode read from the launching Intent's "from" extra. It stays -1 when the extra is absent,
	 * and then onChildClick consumes the tap but neither returns a result nor finishes.
	 */
	private int from = -1;
	/**
	 * The adapter holds this same list instance, so it must be changed in place with clear and
	 * addAll, never reassigned, or the adapter would keep showing the old list.
	 */
	ArrayList<Letter> cityGroups = new ArrayList<Letter>();

	private CityListAdapter adapter;
	ExpandableListView cityList;

	private TextView letterHint;
	private SideBar sideBar;

	/**
	 * 初始化页面控件
	 */
	@Override
	public View initContentView() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.city, null, false);
		showTitle(R.string.city_alert);
		cityList = (ExpandableListView) contentView.findViewById(R.id.city_expandablelistview);
		sideBar = (SideBar) contentView.findViewById(R.id.city_az);
		letterHint = (TextView) contentView.findViewById(R.id.letter);
		return contentView;
	}

	/**
	 * 处理页面完成时的逻辑
	 */
	@Override
	public void handleCreate() {
		from = getIntent().getIntExtra("from", from);
		// Removes the expand/collapse arrow, since groups are never collapsed here.
		cityList.setGroupIndicator(null);
		adapter = new CityListAdapter(this, cityGroups);
		cityList.setOnChildClickListener(this);
		cityList.setOnGroupClickListener(this);
		cityList.setAdapter(adapter);
		// The result comes back as a CityResponse, which inflateContentViews handles; until then
		// the list is empty.
		DataServer.asyncGetData(new CityRequest(), CityResponse.class, basicHandler);
	}

	/**
	 * 更新界面控件
	 */
	@Override
	protected void inflateContentViews(Object data) {
		if (data instanceof CityResponse) {
			CityResponse cityResponse = (CityResponse) data;
			// A non-zero code or empty data leaves the current list untouched.
			if (cityResponse.code == 0 && cityResponse.data != null && cityResponse.data.size() > 0) {
				cityGroups.clear();
				cityGroups.addAll(cityResponse.data);
				// The side bar is wired only once there are groups for its listener to search.
				sideBar.setTextView(letterHint);
				sideBar.setOnTouchingLetterChangedListener(new SmsCountdownTask(this));
				sideBar.invalidate();
				adapter.notifyDataSetChanged();
				// Expands groups after notifying the adapter so the group count is current;
				// because onGroupClick consumes header taps, they stay expanded.
				for (int i = 0; i < cityGroups.size(); i++) {
					cityList.expandGroup(i);
				}
			}
		}
	}

	/**
	 * 点击城市后返回所选城市
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Modes 1 and 3 (the map guide) return the city in the result extras. Mode 2 writes it to
		// AddressPreferences and returns no extras, so the caller reads it back from there.
		if (from == 1 || from == 3) {
			Intent data = new Intent();
			data.putExtra("cityId", adapter.getCity(groupPosition, childPosition).cityId);
			data.putExtra("cityName", adapter.getCity(groupPosition, childPosition).cityName);
			setResult(RESULT_OK, data);
			finish();
		}
		else if (from == 2) {
			AddressPreferences.setCityId(adapter.getCity(groupPosition, childPosition).cityId);
			AddressPreferences.setCity(adapter.getCity(groupPosition, childPosition).cityName);
			setResult(RESULT_OK);
			finish();
		}
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Consumes group header taps so the default collapse never happens.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so the tracked start and end pair up.
		MobclickAgent.onPageEnd("选择城市页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择城市页");
		MobclickAgent.onResume(this);
	}
}
