/*
 * Hosts a list of ImageViews as swipeable pages, draws a row of dot indicators, and opens a
 * full-screen image viewer when a page is tapped. init must run before use: it installs the
 * adapter, builds one dot per image in the activity's container, and registers listeners that keep
 * mCurrpage and the dots in sync. Touches are always intercepted by this pager, so onTouchEvent is
 * the only place a tap is told apart from a swipe. A tap calls the listener set in init, which
 * clamps mCurrpage and passes every URL plus that index to ShowImageActivity.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ShowImageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ShowImageObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 标题：自定义ViewPage
 * </p>
 * <p>
 * 功能：自定义ViewPage
 * </p>
 *
 */
public class CustomViewPager extends ViewPager {
	private static final String mTag = "CustomViewPager";
	private Context mContext;
	/**
	 * Point of the last ACTION_DOWN and of the current event; on ACTION_UP their distance decides
	 * between a tap and a swipe.
	 */
	private PointF downP = new PointF();
	private PointF curP = new PointF();
	private OnSingleTouchListener onSingleTouchListener = null;
	/**
	 * Index of the selected page, written by onPageSelected and read by the tap listener and
	 * getPage.
	 */
	private int mCurrpage = 0;
	/**
	 * True from ACTION_DOWN until the first ACTION_MOVE, so the swipe-direction test runs once per
	 * gesture.
	 */
	boolean re = true;

	public CustomViewPager(Context context) {
		super(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 初始化CustomViewPager
	 * @param context
	 */
	public void init(final Context context ,List<ImageView> imglist, final String[] imgurl) {
		mContext = context;
		// The image count sets both the number of dots and the upper bound of the tap clamp;
		// imgurl is indexed by the same positions.
		final int lenth = imglist.size();
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(imglist);
		setAdapter(pagerAdapter);
		setOnSingleTouchListener(new OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				// Keeps the index within 0..lenth-1; with 3 images a stored 5 becomes 2 and -1
				// becomes 0.
				if (mCurrpage > lenth-1) {
					mCurrpage=lenth-1;
				}else if (mCurrpage < 0) {
					mCurrpage=0;
				}
				showImage(imgurl, mCurrpage);
			}
		});
		
		// 界面容器
		LinearLayout layout = (LinearLayout) ((Activity)context).findViewById(R.id.common_viewpager_page);
		// context must be an Activity whose layout holds common_viewpager_page; one dot per image
		// is appended to it, the first highlighted, later ones padded 10px on the left.
		final ImageView[] pageImgs = new ImageView[lenth];
		for (int i = 0; i < pageImgs.length; i++) {
			pageImgs[i] = new ImageView(context);
			int iResource=R.drawable.activity_guideload_btn_0;
			if (i==0) {
				iResource=R.drawable.activity_guideload_btn_1;					
			}
			pageImgs[i].setImageResource(iResource);
			if (i>0) {
				pageImgs[i].setPadding(10, 0, 0, 0);
			}
			layout.addView(pageImgs[i]);
		}
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Stores the page for the tap handler, then redraws every dot so only the one at
				// position is highlighted.
				mCurrpage=position;
                for (int i = 0; i < pageImgs.length; i++) {
        			int iResource=R.drawable.activity_guideload_btn_0;
        			if (i==position) {
        				iResource=R.drawable.activity_guideload_btn_1;					
        			}
        			pageImgs[i].setImageResource(iResource);
                }
			}
		});
		// Starts at the first page, matching the highlighted first dot.
		mCurrpage=0;
	}
	
    /**
     * 显示大图
     * @param imgurls 图片路径数组
     * @param page 点击图片行号
     */
	private void showImage(String[] imgurls,int page) {

    	Intent mintent=new Intent(mContext ,ShowImageActivity.class );

    	ArrayList<ShowImageObject> data = new ArrayList<ShowImageObject>();
    	int d = imgurls.length;
    	// One viewer entry per URL, titled with its 1-based number, so entry i matches page i.
    	for (int i=0;i<d;i++) {
    		// 建立图片对象
			ShowImageObject sio = new ShowImageObject ();
			sio.oImg=imgurls[i];
			sio.oTitle="第"+(i+1)+"张";
			sio.oDescript="第"+(i+1)+"张第"+(i+1)+"张";
			sio.oIsSelfHlep = true;

			data.add(sio);
    	}
		Bundle myMap = new Bundle();
		myMap.putSerializable("data", data);
		// The viewer receives the full list plus the tapped index under "curror".
		myMap.putSerializable("curror", page);
		mintent.putExtras(myMap);
		mContext.startActivity(mintent);		
	}

	/**
	 * Because every event is taken here, the page ImageViews never receive touches; taps are
	 * detected in onTouchEvent instead.
	 */
	@Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// 拦截所有触摸事件，由本控件自行处理
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downP.x = event.getX();
			downP.y = event.getY();
			re=true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (re) {
				re=false;
				// If the first move is at least as horizontal as vertical (e.g. dx 30, dy 10), the
				// parent may no longer intercept, so the swipe stays with the pager.
				if (Math.abs(curP.x - downP.x) >= Math.abs(curP.y - downP.y)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			CommonUtil.systemOutLog(CommonUtil.LogType.sys,mTag,"按下时x===>" + downP.x + "，松开===>" + curP.x);
			CommonUtil.systemOutLog(CommonUtil.LogType.sys,mTag,"按下时y===>" + downP.y + "，松开===>" + curP.y);
			// A release within 14px on both axes counts as a tap: down (100,200), up (110,205)
			// gives 10 and 5, so the image opens.
			if (Math.abs(downP.x - curP.x) <=14 && Math.abs(downP.y - curP.y) <= 14) {
				onSingleTouch();				
				// Returning here skips super for this ACTION_UP, so the pager does not handle the
				// tap's release.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
	
	
	public int getPage() { 
        return mCurrpage; 
    }
	
	//设置监听
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * Serves the caller's ImageView instances directly as pages; the list is not copied.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		// 界面列表
		private List<ImageView> views;
		public ViewPagerAdapter(List<ImageView> list) {
			views = list;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			if (getCount() >= 1) {
				((ViewPager) container).removeView(views.get(position));
			}
		}
		@Override
		public void finishUpdate(View arg0) {
			
		}
		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * The page object is the view itself, which is why isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return (arg0 == arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		
		
	}
	
}
