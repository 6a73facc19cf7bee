/*
 * Collects stateless static helpers for laying out and filling views, plus two value helpers for
 * folder size and phone-number checks. The sizing helpers derive pixels from the screen width
 * given by DeviceUtils, and the price helpers read colors and format strings through the
 * application object from DataServer.
 */
package com.ralveno.songyao.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *	
 */
public final class ViewUtils {

    /**
     * 递归计算文件夹下所有文件大小
     * 
     * @return 大小，单位KB
     */
    public static double getFileSize(File file) {
	// Sums sizes in KB: a file adds its own length, a folder adds each child recursively, and a
	// missing path adds 0.
	double result = 0;
	if (file.exists()) {
	    if (!file.isFile()) {
		File list[] = file.listFiles();
		// listFiles returns null when the folder can't be listed, and that folder then counts as
		// 0.
		if (list != null) {
		    for (int i = 0; i < list.length; i++) {
			result += getFileSize(list[i]);
		    }
		}
	    } else {
		// The 1.0 keeps the division in floating point, e.g. a 2048-byte file gives 2048 * 1.0 /
		// 1024 = 2.0, and a 100-byte file about 0.098.
		result += file.length() * 1.0 / 1024;
	    }
	}
	return result;
    }



    /**
     * 显示空视图
     */
    public static void showEmptyView(Context context, ListView list, String text1, String text2) {
	// The first call puts the view beside the list, in the list's parent; later calls update it.
	View emptyView = list.getEmptyView();
	if (emptyView == null) {
	    // getParent is cast to ViewGroup, so the list must already sit in a parent layout before
	    // the first call.
	    ViewGroup parent = (ViewGroup) list.getParent();
	    emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, parent, false);
	    parent.addView(emptyView);
	    list.setEmptyView(emptyView);
	}
	TextView warningText1 = (TextView) emptyView.findViewById(R.id.warning_text1);
	TextView warningText2 = (TextView) emptyView.findViewById(R.id.warning_text2);
	// Each line is shown only for a non-empty text; a null or empty text leaves that line's
	// visibility and text as they were, including what an earlier call set.
	if ((!(null == text1 || "".equals(text1)))) {
	    warningText1.setVisibility(View.VISIBLE);
	    warningText1.setText(text1);
	}
	if ((!(null == text2 || "".equals(text2)))) {
	    warningText2.setVisibility(View.VISIBLE);
	    warningText2.setText(text2);
	}
    }
    
    /**
     * Width and height both scale with screen width, so ratios 1.0 and 0.5 on a 1080-px screen
     * give 1080 by 540. The params class follows the parent's type; a RelativeLayout under any
     * other parent gets LinearLayout params, and any remaining case is left unchanged.
     */
    public static void setRatioLayoutSize(View layout, double ratioX, double ratioY){
	if (layout.getParent() instanceof LinearLayout) {
	    // The int casts truncate, e.g. 1080 * 0.333 = 359.64 becomes 359.
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceUtils.getScreenWidth() * ratioX), (int) (DeviceUtils.getScreenWidth() * ratioY));
	    layout.setLayoutParams(layoutParams);
	} else if (layout.getParent() instanceof RelativeLayout) {
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (DeviceUtils.getScreenWidth() * ratioX), (int) (DeviceUtils.getScreenWidth() * ratioY));
	    layout.setLayoutParams(layoutParams);
	} else if(layout instanceof RelativeLayout) {
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceUtils.getScreenWidth() * ratioX), (int) (DeviceUtils.getScreenWidth() * ratioY));
	    layout.setLayoutParams(layoutParams);
	}
    }
    
    /**
     * Fixes the list's height to the summed heights of its first childCount items plus one divider
     * per item, so every row fits without inner scrolling.
     */
    public static void setListViewHeight(ListView listView, BaseAdapter adapter, int childCount) {  
        int totalHeight = 0;  
        for (int i = 0, len = childCount; i < len; i++) {
   
            // A null convertView makes the adapter build a fresh view each time; childCount must
            // not exceed the adapter's item count.
            View listItem = adapter.getView(i, null, listView);  
   
            // 计算listItem宽高  
            listItem.measure(0, 0);  
   
            // 计算所有childView的高度  
            totalHeight += listItem.getMeasuredHeight();  
        }  
   
        // getLayoutParams is null until the list has layout params, so call this after the list is
        // placed in a layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // Adds one divider height per item, e.g. 3 items of 100 px with 2-px dividers give 300 + 6
        // = 306.
        params.height =  totalHeight + ((listView.getDividerHeight()) * (childCount)); 
        listView.setLayoutParams(params);  
    } 

	/**
	 * Shows the price in color_db1313 through price_format; a parseable price gets two decimals,
	 * e.g. "12.5" becomes "12.50", while an unparseable or null price lands in the catch and is
	 * shown as given.
	 */
	public static void setPriceText(TextView priceText, String price) {
		if (priceText != null) {
			priceText.setTextColor(DataServer.getLFApplication().getResources().getColor(R.color.color_db1313));
			// DecimalFormat rounds HALF_EVEN by default, so 0.125 shows as 0.12.
			DecimalFormat priceFormat = new DecimalFormat( "0.00" );
			try {
				priceText.setText(DataServer.getLFApplication().getString(R.string.price_format, priceFormat.format(Double.parseDouble(price))));
			} catch (Exception e) {
				priceText.setText(DataServer.getLFApplication().getString(R.string.price_format,price));
			}
		}
	}

	/**
	 * Same color, but the price goes into fu_price_format as given, without parsing or rounding.
	 */
	public static void setSecondaryPriceText(TextView priceText, String price) {
		if (priceText != null) {
			priceText.setTextColor(DataServer.getLFApplication().getResources().getColor(R.color.color_db1313));
			priceText.setText(DataServer.getLFApplication().getString(R.string.fu_price_format, price));
		}
	}
	/**
	 * Matches only a whole string of 11 digits starting with 1, e.g. 13800000000; the pattern is
	 * compiled on each call, and a null str throws NullPointerException.
	 */
	public static boolean isMobileNumber(String str){  
        Pattern p = Pattern.compile("1[0-9]{10}");//验证是否是手机号  
        Matcher m=p.matcher(str);  
        return m.matches();  
    }  
}
