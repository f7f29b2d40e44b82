/*
 * Draws a barcode-scanner overlay: a dimmed mask around a centered square frame, a border, a
 * pulsing line across the middle, and dots for candidate points. onDraw reschedules itself every
 * ANIMATION_DELAY ms over the frame rectangle. Decoding code feeds points through
 * addPossibleResultPoint, which shares the point list with onDraw under the view's lock.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.yn.jxsh.citton.jy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框：框外遮罩、边框、闪动的扫描线和解码时找到的候选点（相对取景框）
 */
public final class CustomViewFinderView extends View {

	/**
	 * Alpha steps for the middle line, advanced one per redraw, so a full pulse takes 8 × 100 ms =
	 * 800 ms.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long ANIMATION_DELAY = 100L;
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mMaskColor;
	private final int mFrameColor;
	private final int mLaserColor;
	private final int mResultPointColor;
	private int mScannerAlpha = 0;
	private List<ResultPoint> mPossibleResultPoints = new ArrayList<ResultPoint>();

	public CustomViewFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskColor = getResources().getColor(R.color.viewfinder_mask);
		mFrameColor = getResources().getColor(R.color.viewfinder_frame);
		mLaserColor = getResources().getColor(R.color.viewfinder_laser);
		mResultPointColor = getResources().getColor(R.color.possible_result_points);
	}

	/** 取景框：居中的正方形，边长为短边的 5/8 */
	private Rect getFrame() {
		// E.g. a 1080×1920 view: side = 1080 × 5 / 8 = 675, left = 202, top = 622.
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = getFrame();
		int width = getWidth();
		int height = getHeight();

		mPaint.setColor(mMaskColor);
		canvas.drawRect(0, 0, width, frame.top, mPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mPaint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mPaint);
		canvas.drawRect(0, frame.bottom + 1, width, height, mPaint);

		mPaint.setColor(mFrameColor);
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, mPaint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, mPaint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, mPaint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, mPaint);

		mPaint.setColor(mLaserColor);
		mPaint.setAlpha(SCANNER_ALPHA[mScannerAlpha]);
		mScannerAlpha = (mScannerAlpha + 1) % SCANNER_ALPHA.length;
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, mPaint);

		List<ResultPoint> points;
		// The list is swapped, not copied, so each batch of points is drawn once and adding can go
		// on while the old list is drawn.
		synchronized (this) {
			points = mPossibleResultPoints;
			mPossibleResultPoints = new ArrayList<ResultPoint>();
		}
		mPaint.setColor(mResultPointColor);
		for (ResultPoint point : points) {
			// Point coordinates are offsets inside the frame, so they are shifted by its top-left
			// corner.
			canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, mPaint);
		}

		// Only the frame rectangle is marked for the next redraw.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	public synchronized void addPossibleResultPoint(ResultPoint point) {
		mPossibleResultPoints.add(point);
		// Caps the batch at MAX_RESULT_POINTS by dropping the oldest point.
		if (mPossibleResultPoints.size() > MAX_RESULT_POINTS) {
			mPossibleResultPoints.remove(0);
		}
	}
}
