/*
 * Image view that is dragged with one finger and pinch-zoomed with two by moving and resizing its
 * own frame inside the parent, not by transforming the bitmap. onTouchEvent routes events by mode:
 * a down starts DRAG, a second pointer starts ZOOM, and moves then reposition the view with layout
 * or resize it with setFrame. Lifting a drag snaps the edges back against the parent bounds using
 * the status helpers. onLayout records the first bounds and the parent size, and these later clamp
 * a background grow animation that repaints on the UI thread through mActivity.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class DragImageView extends ImageView {

	/**
	 * Raw screen point and in-view offset of the first finger at ACTION_DOWN; onTouchMove rebuilds
	 * the view's down-time position from them.
	 */
	private int sin_touch_down_x;
	private int sin_touch_down_y;
	private int sin_touch_down_ix;
	private int sin_touch_down_iy;

	private float two_touch_dis_start;
	private float two_touch_dis_over;
	private float scale_temp;
	private int current_Left;
	private int current_Top;
	private int current_Right;
	private int current_Bottom;
	private int screen_W;
	private int screen_H;
	/**
	 * Zoom limits: the MAX values are three times the bitmap size, set in setImageBitmap, and the
	 * MIN values are half the parent size, set on first layout. setScale checks only the width
	 * values.
	 */
	private int MAX_W;
	private int MAX_H;
	private int MIN_W;
	private int MIN_H;
	private int VIEW_WITH;
	private int VIEW_HEIGHT;
	/**
	 * A value of -1 means onLayout has not yet recorded the first laid-out bounds; once set, these
	 * bounds clamp MyAsyncTask.
	 */
	private int start_Top = -1;
	private int start_Right = -1;
	private int start_Bottom = -1;
	private int start_Left = -1;

	private ScaleAnimation scaleAnimation;
	private View parent = null;

	private enum MODE {
		NONE, DRAG, ZOOM
	}

	private Activity mActivity;
	private MODE mode = MODE.NONE;
	private boolean isScaleAnim = false;

	private int bitmap_W;

	private int bitmap_H;
	private Bitmap bm = null;

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public DragImageView(Context context) {
		super(context);

	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setParent(View parent) {
		this.parent = parent;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bm = bm;
		bitmap_W = bm.getWidth();
		bitmap_H = bm.getHeight();
		MAX_W = bitmap_W * 3;
		MAX_H = bitmap_H * 3;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the first layout is captured, including the parent's size, which replaces any value
		// given earlier through setScreen_W or setScreen_H. Later layouts, including the ones
		// caused by dragging, are skipped.
		if (start_Top == -1) {
			start_Top = top;
			start_Left = left;
			start_Bottom = bottom;
			start_Right = right;
			View v = (View) getParent();
			screen_W = v.getWidth();
			screen_H = v.getHeight();
			MIN_W = screen_W / 2;
			MIN_H = screen_H / 2;
			VIEW_WITH = getWidth();
			VIEW_HEIGHT = getHeight();
			Log.v("ly", "------------------");
			Log.v("ly", "屏幕宽度=" + screen_W);
			Log.v("ly", "屏幕高度=" + screen_H);
			Log.v("ly", "bitmap_W=" + bitmap_W);
			Log.v("ly", "screen_W=" + screen_W);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them. Returning true consumes every event, so the view receives
		// the rest of the gesture.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
			// Runs before mode is reset, because onTouchUp acts only while the mode is still DRAG.
			onTouchUp();
			mode = MODE.NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture, so the remaining finger does not drag
			// until a new ACTION_DOWN.
			mode = MODE.NONE;
			if (isScaleAnim)
				doScaleAnim();
			break;
		}

		return true;
	}

	private void onTouchUp() {
		if (mode == MODE.DRAG) {
			// A status of -1 (view narrower than the parent) centers the view. A status of 1
			// (right edge pulled inside) aligns right, and 2 (left edge pulled inside) aligns
			// left. A status of 0 (view covers both edges) leaves it in place.
			int horizon = getHorizonStatus();
			Log.v("ly", "horizon=" + horizon);
			switch (horizon) {
			case 2:
				setLeftAlign();
				break;
			case -1:
				setHorizontalCenter();
				break;
			case 1:
				setRightAlign();
				break;
			default:
				break;
			}

			int vetical = getVerticalStatus();

			Log.v("ly", "vetical=" + vetical);

			switch (vetical) {
			case -1:
				setVerticalCenter();
				break;
			case 1:
				setBottomAlign();
				break;
			case 2:
				setTopAlign();
				break;
			}

		}
	}

	private void setVerticalCenter() {
		int top = getTop();
		int bottom = getBottom();
		int st = (top + bottom) / 2;
		// Shifts the view by the distance between its center and the parent's middle. For example,
		// with top 100, bottom 500 and screen_H 1000, the shift is -200, giving top 300 and bottom
		// 700.
		int dis = st - screen_H / 2;
		top -= dis;
		bottom -= dis;
		setPosition(getLeft(), top, getRight(), bottom);
	}

	private void setHorizontalCenter() {
		int left = getLeft();
		int right = getRight();
		int st = (left + right) / 2;
		int dis = st - screen_W / 2;
		left -= dis;
		right -= dis;
		setPosition(left, getTop(), right, getBottom());
	}

	private void setLeftAlign() {
		int left = 0;
		int right = getWidth();
		Log.v("ly", "setLeftAlign left=" + left);
		Log.v("ly", "setLeftAlign right=" + right);
		setPosition(left, getTop(), right, getBottom());
		Log.v("ly", "setLeftAlign-- left=" + getLeft());
		Log.v("ly", "setLeftAlign-- right=" + getRight());
	}

	private void setRightAlign() {
		int right = screen_W;
		int left = screen_W - getWidth();
		Log.v("ly", "setRightAlign right=" + right + " left =" + left);
		setPosition(left, getTop(), right, getBottom());
	}

	private void setImageCenter() {
		setHorizontalCenter();
		setVerticalCenter();
	}

	private void setTopAlign() {
		int top = 0;
		int bottom = getHeight();
		setPosition(getLeft(), top, getRight(), bottom);
	}

	private void setBottomAlign() {
		int bottom = screen_H;
		int top = screen_H - getHeight();
		setPosition(getLeft(), top, getRight(), bottom);
	}

	/**
	 * With screen_W 1080, width 1500 and left -600, right is 900, so the view covers the left edge
	 * but leaves a gap on the right; the result is 1, and setRightAlign moves it to -420..1080.
	 */
	private int getHorizonStatus() {
		int horizontal = -1;
		if (getWidth() >= screen_W) {
			if (getLeft() <= 0 && getRight() >= screen_W) {
				horizontal = 0;
			} else if (getLeft() <= 0 && getRight() <= screen_W) {
				horizontal = 1;
			} else if (getLeft() >= 0 && getRight() >= screen_W) {
				horizontal = 2;
			}

		}
		return horizontal;
	}

	private int getVerticalStatus() {
		int vertical = -1;
		if (getHeight() >= screen_H) {
			if (getTop() <= 0 && getBottom() >= screen_H) {
				vertical = 0;
			} else if (getTop() <= 0 && getBottom() <= screen_H) {
				vertical = 1;
			} else if (getTop() >= 0 && getBottom() >= screen_H) {
				vertical = 2;
			}

		}
		return vertical;
	}

	private void onTouchDown(MotionEvent event) {
		mode = MODE.DRAG;
		sin_touch_down_x = (int) event.getRawX();
		sin_touch_down_y = (int) event.getRawY();
		sin_touch_down_ix = (int) event.getX();
		// Raw y minus top is the touch offset inside the view, so onTouchMove can recover the
		// view's top at down time.
		sin_touch_down_iy = sin_touch_down_y - getTop();
	}

	private void onPointerDown(MotionEvent event) {
		// Only exactly two pointers start a zoom; a third finger leaves the current state as it
		// is.
		if (event.getPointerCount() == 2) {
			mode = MODE.ZOOM;
			two_touch_dis_start = getDistance(event);
		}
	}

	private void onTouchMove(MotionEvent event) {
		if (mode == MODE.DRAG) {
			// Each move places the view at its down-time position plus the total raw finger
			// movement, so errors do not add up. For example, a down at raw (300,500) with local x
			// 100 and top 200 gives a base of 200,200, and moving to raw (330,480) places the view
			// at left 230, top 180.
			int left = sin_touch_down_x - sin_touch_down_ix;
			int i = left + getWidth();
			int top = sin_touch_down_y - sin_touch_down_iy;
			int i1 = top + getHeight();
			int move_x = (int) (event.getRawX() - sin_touch_down_x);
			int move_y = (int) (event.getRawY() - sin_touch_down_y);
			left = left + move_x;
			int right = left + getWidth();
			top = top + move_y;
			int bottom = top + getHeight();

			setPosition(left, top, right, bottom);
		} else if (mode == MODE.ZOOM) {
			two_touch_dis_over = getDistance(event);
			float gapLenght = two_touch_dis_over - two_touch_dis_start;
			// Changes of 5 px or less are ignored. Otherwise the ratio is applied and the new
			// distance becomes the base, so each step is relative to the last applied step; going
			// from 200 to 230 gives a scale of 1.15.
			if (Math.abs(gapLenght) > 5f) {
				scale_temp = two_touch_dis_over / two_touch_dis_start;
				setScale(scale_temp);

				two_touch_dis_start = two_touch_dis_over;
			}

		}
	}

	private float getDistance(MotionEvent event) {
		// Straight-line distance between pointers 0 and 1, in view coordinates.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void setPosition(int left, int top, int right, int bottom) {

		layout(left, top, right, bottom);

	}

	private void setScale(float scale) {
		// Each side moves by a quarter of the size change, so the width changes by half of width
		// times the distance of scale from 1. For example, width 800 at scale 1.5 gives disX 100,
		// making the view 1000 wide.
		int disX = (int) (getWidth() * Math.abs(1.0f - scale)) / 4;
		int disY = (int) (getHeight() * Math.abs(1.0f - scale)) / 4;
		Log.v("ly", "disX=" + disX);
		Log.v("ly", "disY=" + disY);

		// 处理放大
		if (scale > 1.0f && getWidth() <= MAX_W) {
			current_Left = getLeft() - disX;
			current_Top = getTop() - disY;
			current_Right = getRight() + disX;
			current_Bottom = getBottom() + disY;
			setFrame(current_Left, current_Top, current_Right, current_Bottom);
			Log.v("ly", "缩放current_Left= " + current_Left);
			Log.v("ly", "缩放current_Top= " + current_Top);
			Log.v("ly", "缩放current_Right= " + current_Right);
			Log.v("ly", "缩放current_Bottom= " + current_Bottom);
			Log.v("ly", "with=" + getWidth());
			Log.v("ly", "height=" + getHeight());

		}
		// 处理缩小
		else if (scale < 1.0f && getWidth() >= MIN_W) {
			Log.v("ly", "scale="
					+ "----------------------------------------------" + scale);
			current_Left = getLeft() + disX;
			current_Top = getTop() + disY;
			current_Right = getRight() - disX;
			current_Bottom = getBottom() - disY;
			setFrame(current_Left, current_Top, current_Right, current_Bottom);

			getWidth();

		}
	}

	/**
	 * Grows the view around its current frame in steps, with each side clamped to the bounds from
	 * the first layout.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
		private int screen_W;
		private int current_Width;
		private int current_Height;
		private float scale_WH;

		private float STEP = 8f;
		private float step_H;
		private float step_V;
		private int left;
		private int top;
		private int right;
		private int bottom;

		public void setLTRB(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public MyAsyncTask(int screen_W, int current_Width, int current_Height) {
			this.screen_W = screen_W;
			this.current_Width = current_Width;
			this.current_Height = current_Height;
			// step_V scales the vertical step by the height/width ratio, so the view keeps its
			// aspect while it grows 8 px per side horizontally.
			scale_WH = (float) current_Height / current_Width;

			step_H = STEP;
			step_V = scale_WH * STEP;

		}

		@Override
		protected Void doInBackground(Void... params) {

			// current_Width grows by 16 every pass even when clamping stops the frame, so the loop
			// always ends. Starting at width 600 with screen_W 1080, it makes 31 passes about 10
			// ms apart.
			while (current_Width <= screen_W) {

				// 开始计算放大每个边的坐标
				left = (int) (left - step_H);
				top = (int) (top - step_V);
				right = (int) (right + step_H);
				bottom = (int) (bottom + step_V);
				current_Width = (int) (current_Width + 2 * step_H);
				left = Math.max(left, start_Left);
				top = Math.max(top, start_Top);
				right = Math.min(right, start_Right);
				bottom = Math.min(bottom, start_Bottom);

				Log.e("jj", "top=" + top + ",bottom=" + bottom + ",left="
						+ left + ",right=" + right);

				// 左上右下
				onProgressUpdate(left, top, right, bottom);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);
			// mActivity must have been set through setmActivity before the animation runs.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setFrame(values[0], values[1], values[2], values[3]);

				}
			});
		}

	}

	public void doScaleAnim() {
		// Takes a snapshot of the current frame and size when the task is created; the task then
		// works only from these copies.
		myAsyncTask = new MyAsyncTask(screen_W, getWidth(), getHeight());

		myAsyncTask.setLTRB(getLeft(), getTop(), getRight(), getBottom());
		myAsyncTask.execute();
		isScaleAnim = false;
	}

	private MyAsyncTask myAsyncTask;
}
