/*
 * Activity that requests brand data and shows the first brand's image. initContentView returns
 * null, so the base onCreate installs no view and this class sets its own layout. handleCreate
 * starts DataServer.asyncGetData with basicHandler, and the result comes back through
 * inflateContentViews.
 */
package com.soldaren;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.imagecache.ImageFetcher;

import java.util.ArrayList;

public class MainActivity extends AbstractActivity{

	TextView test_tv;
	ImageView test_iv;
	
	
	String url = "http://v5.store.example/mall/brand/brandNew.jsp";
	
	@Override
	protected void customOnClick(View v) {
		
	}

	@Override
	public void handleCreate() {
		// The result arrives on basicHandler, which passes it to inflateContentViews below.
		DataServer.asyncGetData(new ExpertBrandRequest(url), ExpertBrandResponse.class, basicHandler);

	}
	
	
	

	@Override
	protected void inflateContentViews(Object object) {
        // Only the first data group and its first brand are used; any other object, including the
        // errMsg string, leaves the image unchanged.
        if(object instanceof ExpertBrandResponse){
        	ExpertBrandResponse response = (ExpertBrandResponse) object;
        	ArrayList<ExpertBrandResponse.ExpertBrandData> datalist = response.data;
        	if(datalist != null && datalist.size()>0){
        		ExpertBrandResponse.ExpertBrandData data = datalist.get(0);
        		// Attaches an image only when brandList is present and non-empty.
        		if(data.brandList != null && data.brandList.size()>0){
        			ImageFetcher.getImageFetcher().attachImage(test_iv, data.brandList.get(0).brandImgUrl);
        		}
        	}
        }
	}
	
	/*********************** Activity lifeCircle ************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base onCreate set no view because initContentView returns null, so the layout is set
		// here before the views are looked up.
		setContentView(R.layout.activity_main);
		
		test_tv = (TextView) findViewById(R.id.test_tv);
		test_iv = (ImageView) findViewById(R.id.test_iv);
		handleCreate();
	}

	@Override
	public View initContentView() {
		return null;
	}
	
	

}
