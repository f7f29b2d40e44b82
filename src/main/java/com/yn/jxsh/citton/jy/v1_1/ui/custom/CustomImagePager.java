/*
 * A ViewPager whose touch interception never throws: exceptions from the standard interception are
 * logged and treated as not intercepting.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomImagePager extends ViewPager {
	
	private static final String TAG = "CustomImagePager";
	
	public CustomImagePager(Context context) {
		super(context);
	}

	public CustomImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stays false when an exception is caught, so the pager does not take the gesture and its
		// children keep receiving it.
		boolean r = false;
		try {
			r = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, " error1");
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(TAG, " error2");
		}
		return r;
	}
}
