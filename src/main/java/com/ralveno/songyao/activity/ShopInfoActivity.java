/*
 * Shows the profile of the shop whose id comes from getShopId. handleCreate sizes the
 * qualification pager and the photo strip and sends a ShopInfoRequest only when the id is
 * non-empty. The reply arrives in inflateContentViews, which fills the text fields, builds one
 * ImageView per qualification URL into qualificationViews and inflates one thumbnail per photo URL
 * into photoContainer. The all-products button opens ProductListActivity with the same shop id.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.shop.ShopInfo;
import com.ralveno.songyao.request.ShopInfoRequest;
import com.ralveno.songyao.response.ShopInfoResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoActivity extends BaseActivity {
	
	private ViewPager qualificationPager;
	private HorizontalScrollView photoScrollView;
	
	private TextView shopNameText;
	private Button allProductButton;
	private ImageView shopHeaderImage;
	private LinearLayout photoContainer;
	private TextView shopDescriptionText;
	private TextView shopAddressText;
	private TextView shopTelText;

	
	private List<View> photoViews = new ArrayList<View>();
	
	private ShopInfoPagerAdapter qualificationAdapter;
	
	/**
	 * Filled by inflateContentViews, which then calls notifyDataSetChanged on the pager adapter.
	 */
	List<View> qualificationViews = new ArrayList<View>();
	
	private String shopId;
	
	
	@Override
	public void onPause() {   
		super.onPause();
		MobclickAgent.onPageEnd("店铺信息页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {   
		super.onResume();
		MobclickAgent.onPageStart("店铺信息页");
		MobclickAgent.onResume(this);
	}

	/**
	 * The only click handled here is the all-products button, which passes the current shopId on
	 * to ProductListActivity.
	 */
	@Override
	protected void customOnClick(View v) {   
		super.customOnClick(v);
		if (v.getId() == R.id.view_allproduct) {
			Intent intent = new Intent(this, ProductListActivity.class);
			putShopId(intent, shopId);
			startActivity(intent);
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		
		showTitle("商家信息");
		shopNameText = (TextView) findViewById(R.id.shop_name);
		allProductButton = (Button) findViewById(R.id.view_allproduct);
		allProductButton.setOnClickListener(this);
		shopAddressText = (TextView) findViewById(R.id.shop_address);
		shopTelText = (TextView) findViewById(R.id.shop_tel);
		shopDescriptionText = (TextView) findViewById(R.id.shop_descrition);
		shopHeaderImage = (ImageView) findViewById(R.id.shop_header);
		qualificationPager = (ViewPager) findViewById(R.id.shop_qualification);
		ViewUtils.setRatioLayoutSize(qualificationPager, 1d, 0.575d);
		photoScrollView = (HorizontalScrollView) findViewById(R.id.shop_photoshow);
		ViewUtils.setRatioLayoutSize(photoScrollView,1d ,0.4444444444444444d);
		
		qualificationAdapter = new ShopInfoPagerAdapter(this);
		photoContainer = (LinearLayout) findViewById(R.id.imageLayout);
		qualificationPager.setAdapter(qualificationAdapter);
		shopId = getShopId();
		// With no shop id no request is sent, and the page keeps its empty layout.
		if(!TextUtils.isEmpty(shopId)) {
			DataServer.asyncGetData(new ShopInfoRequest(shopId),
					ShopInfoResponse.class, basicHandler);
		}

	}
	
	@Override
	protected void inflateContentViews(Object result) {   
		super.inflateContentViews(result);
		if(result instanceof ShopInfoResponse) {
			ShopInfoResponse response = (ShopInfoResponse)result;
			// On a nonzero code or missing data the reply is ignored and nothing on screen
			// changes.
			if(response.code==0 && response.data!=null) {
				ShopInfo data = response.data;
				String shopHeadPhoto = data.shopHeadPhoto;
				String shopAddress = data.shopAddress;
				String shopTel = data.shopTel;
				String shopDescription=data.shopDescription;
				ImageLoader.getInstance().displayImage(shopHeadPhoto, shopHeaderImage);
				shopNameText.setText(data.shopName);
				shopAddressText.setText(shopAddress);
				shopTelText.setText(shopTel);
				shopDescriptionText.setText(shopDescription);
				List<String> shopQualification = data.shopQualification;
				List<String> shopPhotos = data.shopPhotos;
				// show a placeholder image when the shop has no pictures
				if (shopQualification == null) {
					shopQualification = new ArrayList<String>();
				}
				// The single empty string makes the loop below create exactly one view, which
				// showImageForEmptyUri fills with the default drawable.
				if (shopQualification.size() == 0) {
					shopQualification.add("");
				}
				if (shopPhotos == null) {
					shopPhotos = new ArrayList<String>();
				}
				if (shopPhotos.size() == 0) {
					shopPhotos.add("");
				}
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.default_detail).showImageOnLoading(R.drawable.default_detail)
						.showImageOnFail(R.drawable.default_detail).build();
				
				// Each click listener gets the full URL list plus the URL of its own image.
				for (String qualificationProductsUrl : shopQualification) {
					ImageView imageView = new ImageView(
							ShopInfoActivity.this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
					ImageLoader.getInstance().displayImage(qualificationProductsUrl, imageView, options);
					imageView
							.setOnClickListener(
									new ShopInfoImageClickListener(this,
									shopQualification,
									qualificationProductsUrl));
					qualificationViews.add(imageView);
				}
			
				DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_shopinfo).showImageOnLoading(R.drawable.default_shopinfo)
				.showImageOnFail(R.drawable.default_shopinfo).build();
		
				// Each photo gets its own inflated shopinfo_image layout; the click listener,
				// 16-pixel side padding and ratio size are applied to its inner ImageView.
				for (String photoUrl : shopPhotos) {
					View v = getLayoutInflater().inflate(
							R.layout.shopinfo_image, null);
					ImageView imageView = (ImageView) v
							.findViewById(R.id.imageUrl);
					imageView.setOnClickListener(new ShopInfoThumbClickListener(this, shopPhotos, photoUrl));
					
					imageView.setPadding(16, 0, 16, 0);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							
					ImageLoader.getInstance().displayImage(photoUrl, imageView, photoOptions);
					
					ViewUtils.setRatioLayoutSize(imageView,0.4305555555555556d , 0.4444444444444444d);
					
					photoContainer.addView(v);
				}
				// Called once after all qualification views have been added, so the pager picks up
				// the whole list at once.
				qualificationAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public View initContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_shopinfo,
				null);
	}
}
