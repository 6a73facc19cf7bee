/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the superclass. It logs them and then reports the event as
 * not intercepted.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager的子类，拦截触摸事件时捕获异常并记录日志。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // It starts as false, so a caught exception leaves the touch with the child view instead
        // of the pager.
        boolean result = false;
        try{
            result = super.onInterceptTouchEvent(ev);
        }catch (IllegalArgumentException e) {
            Log.e("HackyViewPager","hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("HackyViewPager","hacky viewpager error2");
        }
        return result;
    }

}
