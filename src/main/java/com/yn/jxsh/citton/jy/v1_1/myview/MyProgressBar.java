/*
 * Subclass that adds no behaviour; having only the attribute-set constructor, it can be created
 * from a layout but not from a context alone.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 对话框中的横向进度条
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
