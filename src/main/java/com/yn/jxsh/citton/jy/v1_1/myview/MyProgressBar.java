package com.yn.jxsh.citton.jy.v1_1.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间显示百分比
 */
public class MyProgressBar extends ProgressBar {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		canvas.drawText(text, getWidth() / 2, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
	}
}
