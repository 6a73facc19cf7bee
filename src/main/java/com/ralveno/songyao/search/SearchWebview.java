/*
 * A WebView that measures itself at its whole content height instead of at the height its parent
 * offers.
 */
package com.ralveno.songyao.search;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SearchWebview extends WebView {


    public SearchWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchWebview(Context context) {
        super(context);
    }

    // 以极大的 AT_MOST 高度测量，使内容完整展开
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right by two because MeasureSpec keeps the mode in the top two
        // bits, so the size must fit in the lower 30.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
