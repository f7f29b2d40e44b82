/*
 * Wraps a list declared inside it in XML with a pull-down header and a pull-up footer, both driven
 * by one number: the header's top margin. At rest the margin is minus the header height, which
 * hides the header above the list. Dragging down raises the margin toward 0, and dragging up
 * lowers it further so the list and footer slide up. onInterceptTouchEvent decides when a drag
 * belongs to this view, and onTouchEvent moves the margin and picks the state. The owner must call
 * the matching complete method when its listener's work ends; until then REFRESHING blocks new
 * pulls.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

/**
 * 下拉刷新、上拉加载：包住布局中的列表，头部在列表上方、尾部在列表下方，拖动时改变头部的 topMargin
 */
public class CustomPullToRefreshView extends LinearLayout {

	/**
	 * Which edge the current drag is pulling. isRefreshViewScroll sets it; ACTION_DOWN and the end
	 * of each gesture reset it.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	private View mHeaderView = null;
	private ImageView mHeaderImageView = null;
	private ProgressBar mHeaderProgressBar = null;
	private TextView mHeaderTextView = null;
	private int mHeaderViewHeight = 0;
	private int mHeaderState = PULL_TO_REFRESH;

	private View mFooterView = null;
	private ImageView mFooterImageView = null;
	private ProgressBar mFooterProgressBar = null;
	private TextView mFooterTextView = null;
	private int mFooterViewHeight = 0;
	private int mFooterState = PULL_TO_REFRESH;

	/**
	 * The list whose scroll position decides whether a pull may start; while it is null no pull
	 * ever starts.
	 */
	private AdapterView<?> mAdapterView = null;
	private int mPullState = PULL_NONE;
	/**
	 * Raw Y of the last ACTION_DOWN; every later delta is measured from it, not from the previous
	 * move.
	 */
	private int mLastMotionY = 0;
	private int mTouchSlop = 0;

	private OnHeaderRefreshListener mOnHeaderRefreshListener = null;
	private OnFooterRefreshListener mOnFooterRefreshListener = null;

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(CustomPullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(CustomPullToRefreshView view);
	}

	public CustomPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 头部先加入，布局中的子视图排在其后
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.custom_refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		// The header is measured before it is attached so its full height is known for the hiding
		// margin; e.g. a 120 px header gets topMargin -120.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
		setHeaderState(PULL_TO_REFRESH);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added in onFinishInflate, after the XML children, so the footer sits below the list.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.custom_refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterViewHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		setFooterState(PULL_TO_REFRESH);
		// If several AdapterView children exist, the last one wins.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	private int measureHeight(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		// Only ACTION_MOVE can intercept, so taps and ordinary list scrolling reach the list; once
		// this returns true the rest of the gesture goes to onTouchEvent.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			return isRefreshViewScroll(y - mLastMotionY);
		}
		return false;
	}

	/** 列表在顶部时下拉、在底部时上拉才由本视图处理 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No pull starts below the slop, while either end is refreshing, or without a list.
		if (mAdapterView == null || Math.abs(deltaY) < mTouchSlop || mHeaderState == REFRESHING
				|| mFooterState == REFRESHING) {
			return false;
		}
		int count = mAdapterView.getChildCount();
		// Pull down needs the first item flush with the top padding, and pull up needs the last
		// item visible with its bottom inside the list. An empty list allows both directions.
		if (deltaY > 0 && (count == 0 || mAdapterView.getFirstVisiblePosition() == 0
				&& mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop())) {
			mPullState = PULL_DOWN;
		} else if (deltaY < 0 && (count == 0 || mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& mAdapterView.getChildAt(count - 1).getBottom() <= mAdapterView.getHeight())) {
			mPullState = PULL_UP;
		}
		// mPullState is not cleared here, so a direction chosen earlier in the gesture stays set.
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE && !isRefreshViewScroll(y - mLastMotionY)) {
				break;
			}
			// Only half the finger travel moves the margin. With a 100 px header, dragging down
			// 240 px gives -100 + 120 = 20, which is at least 0, so the header shows release; 150
			// px gives -25, still pull.
			int top = -mHeaderViewHeight + (y - mLastMotionY) / 2;
			if (mPullState == PULL_DOWN) {
				top = Math.max(top, -mHeaderViewHeight);
				setHeaderTopMargin(top);
				setHeaderState(top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else {
				// With a 100 px header and 80 px footer, dragging up 400 px gives -300, past -180,
				// so the footer shows release.
				top = Math.min(top, -mHeaderViewHeight);
				setHeaderTopMargin(top);
				setFooterState(top <= -mHeaderViewHeight - mFooterViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The header is pinned fully open at margin 0, and the listener runs synchronously
			// here.
			if (mPullState == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
				setHeaderTopMargin(0);
				setHeaderState(REFRESHING);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
				// Shifting the content up by the footer height keeps the footer fully visible
				// while it refreshes.
				setHeaderTopMargin(-mHeaderViewHeight - mFooterViewHeight);
				setFooterState(REFRESHING);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
				// A pull that did not pass the threshold springs back; a refresh already running
				// keeps its pinned position.
				setHeaderTopMargin(-mHeaderViewHeight);
			}
			mPullState = PULL_NONE;
			break;
		}
		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	/** 下拉刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	/** 上拉加载结束，收起尾部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		setFooterState(PULL_TO_REFRESH);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		showState(mHeaderImageView, mHeaderProgressBar, mHeaderTextView, state, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		showState(mFooterImageView, mFooterProgressBar, mFooterTextView, state,
				R.string.pull_to_refresh_footer_pull_label, R.string.pull_to_refresh_footer_release_label,
				R.string.pull_to_refresh_footer_refreshing_label);
	}

	/** 拖动中显示箭头（松开可刷新时反转），刷新中显示进度 */
	private void showState(ImageView image, ProgressBar progress, TextView text, int state, int pullRes,
			int releaseRes, int refreshingRes) {
		// The arrow is hidden and the progress bar shown while refreshing; the text picks one of
		// the three resources by state.
		image.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		image.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		text.setText(state == REFRESHING ? refreshingRes : state == RELEASE_TO_REFRESH ? releaseRes : pullRes);
	}
}
