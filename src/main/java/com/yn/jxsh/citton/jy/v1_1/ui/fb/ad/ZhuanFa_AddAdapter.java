/*
 * Binds a list of OTZGGPB2_GLObject entries to rows that show a name, a select toggle and an "all"
 * toggle. Each toggle's state lives in two places: the view tag holds the drawable id currently
 * shown, and the item holds the flags set by setSelet and setAll. getView first resets a row to
 * its unselected defaults with ClearCache and then reapplies the item's flags. Clicks call
 * showFHSJ or showTJ on the hosting ZhuanFatz_AddActivity, so the context passed in must be that
 * activity.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.ZhuanFatz_AddActivity;

import java.util.ArrayList;

public class ZhuanFa_AddAdapter extends BaseAdapter {
	public Context mContext;
	/**
	 * Filled by the caller; getCount still treats a null list as empty.
	 */
	public ArrayList<OTZGGPB2_GLObject> mlist = new ArrayList<OTZGGPB2_GLObject>();
	private OTZGGPB2_GLObject item = null;
	private ViewHolder mViewHolder = null;
	public int clickPosition = -1;

	/**
	 * 适配器
	 */
	public ZhuanFa_AddAdapter(Context mContext) {
		this.mContext = mContext;
		// 清分
		CommonUtil.listClear(mlist);

	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return (position >= getCount()) ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listener below reads mlist.get(position) when the click happens, so it does
		// not depend on this shared field keeping its value.
		item = mlist.get(position);
		mViewHolder = null;
		// A recycled row already carries the holder that was stored in its tag when it was first
		// inflated.
		if (null != convertView) {
			mViewHolder = (ViewHolder) convertView
					.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ad_fb2tz_add, null);
			mViewHolder = new ViewHolder();
			mViewHolder.myxtv = (TextView) convertView
					.findViewById(R.id.a_fb2tz_add_yxtv);
			mViewHolder.mnametv = (TextView) convertView
					.findViewById(R.id.ad_fb2tz_add_nametv);
			mViewHolder.mxzll = (LinearLayout) convertView
					.findViewById(R.id.a_fb2tz_add_yxll);
			mViewHolder.mallll = (LinearLayout) convertView
					.findViewById(R.id.ad_fb2tz_add_allll);
			mViewHolder.malliv = (ImageView) convertView
					.findViewById(R.id.ad_fb2tz_add_alliv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		// A recycled row may still show the previous item's selection, so it is reset to defaults
		// before this item's flags are applied.
		ClearCache(mViewHolder, item, position);

		mViewHolder.mnametv.setText(item.getAname());
		
		// Final copies let the listener work on this row's own views.
		final LinearLayout templl = mViewHolder.mallll;
		final ImageView tempiv = mViewHolder.malliv;
		final TextView temptv = mViewHolder.myxtv;
		
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// The text view's tag holds the drawable it shows, and item_2 means selected.
				// Clicking a selected row calls showFHSJ, hides the all-toggle and clears both
				// flags. Clicking an unselected row calls showTJ, selects it and sets all to true
				// with the jxs icon.
				case R.id.a_fb2tz_add_yxll:
					CTApplication.getInstance().ToastKaihatsu(mContext,
							"a_fb2tz_add_yxll");
					// 加载图标
					if((Integer)temptv.getTag() == R.drawable.a_fb_add_item_2){
						((ZhuanFatz_AddActivity)mContext).showFHSJ();
						templl.setVisibility(View.INVISIBLE);
						temptv.setTag(R.drawable.a_fb_add_item_1);
						temptv.setBackgroundResource(R.drawable.a_fb_add_item_1);
						mlist.get(position).setSelet(false);
						mlist.get(position).setAll(false);
					}else{
						((ZhuanFatz_AddActivity)mContext).showTJ();
						// Only type "1" shows the all-toggle; other types still get all set to
						// true.
						if(CommonUtil.strEqualstr2("1", mlist.get(position).getType())){
							templl.setVisibility(View.VISIBLE);
						}
						else{
							templl.setVisibility(View.INVISIBLE);
						}
						temptv.setTag(R.drawable.a_fb_add_item_2);
						temptv.setBackgroundResource(R.drawable.a_fb_add_item_2);
						mlist.get(position).setSelet(true);
						
						tempiv.setTag(R.drawable.a_fb_add_jxs);
						tempiv.setImageResource(R.drawable.a_fb_add_jxs);
						mlist.get(position).setAll(true);
					}
					
					break;
				// Flips between jxs (all true) and bbm (all false), using the image view's tag to
				// know the current icon.
				case R.id.ad_fb2tz_add_allll:
					CTApplication.getInstance().ToastKaihatsu(mContext,
							"ad_fb2tz_add_allll");
					// 加载图标
					if((Integer)tempiv.getTag() == R.drawable.a_fb_add_jxs){
						tempiv.setTag(R.drawable.a_fb_add_bbm);
						tempiv.setImageResource(R.drawable.a_fb_add_bbm);
						mlist.get(position).setAll(false);
					}else{
						tempiv.setTag(R.drawable.a_fb_add_jxs);
						tempiv.setImageResource(R.drawable.a_fb_add_jxs);
						mlist.get(position).setAll(true);
					}
					break;

				default:
					break;
				}
			}
		};
		// One listener serves both areas and tells them apart by view id.
		mViewHolder.mallll.setOnClickListener(onClick);
		mViewHolder.mxzll.setOnClickListener(onClick);

		// Example: for a selected type "1" item with isAll false, the row shows item_2, a visible
		// all-toggle and the bbm icon. Unselected items keep the ClearCache defaults.
		if(item.isSelet()){
			temptv.setTag(R.drawable.a_fb_add_item_2);
			temptv.setBackgroundResource(R.drawable.a_fb_add_item_2);
			if(CommonUtil.strEqualstr2("1", item.getType())){
				templl.setVisibility(View.VISIBLE);
				if(!item.isAll()){
					tempiv.setTag(R.drawable.a_fb_add_bbm);
					tempiv.setImageResource(R.drawable.a_fb_add_bbm);
				}
			}
			else{
				templl.setVisibility(View.INVISIBLE);
			}
		}

		convertView.setTag(R.id.Adapter_Tag_Position, position);

		return convertView;
	}

	/**
	 * Caches the looked-up child views so a recycled row skips the findViewById calls.
	 */
	public static class ViewHolder {
		//选项
		public LinearLayout  mxzll = null;
		public ImageView  malliv = null;
		public TextView myxtv = null;
		//分行业或者遍地图
		public LinearLayout mallll  = null;
		public TextView mnametv = null;
	}

	/**
	 * 获取图片，优先获取内存中维护的图片，如果内存中没有，
	 * 则通过异步线程加载图片缩略图，加载完成后更新UI
	 * @param imgUrl
	 * 		图片路径或是缩略图WebService方法和名置
	 * @param imgView
	 * 		加载图片的视图
	 */
	private void SetImage(String imgUrl,
			ImageView imgView, int resMode, int sizeMode) {
		// The view is tagged with the path before it is handed to the shared static loader.
		imgView.setTag(imgUrl);
		CTApplication.getManageData();
		ManageData.mAsynImageLoader.showImageAsyn(imgView,
				imgUrl, resMode, sizeMode);
	}

	private void ClearCache(ViewHolder mViewHolder, OTZGGPB2_GLObject item,
			int position) {
		// Defaults: all-toggle hidden, icon jxs, select marker item_1. The item and position
		// arguments are not read.
		mViewHolder.mallll.setVisibility(View.INVISIBLE);
		mViewHolder.malliv.setTag(R.drawable.a_fb_add_jxs);
		mViewHolder.malliv.setImageResource(R.drawable.a_fb_add_jxs);
		
		mViewHolder.myxtv.setTag(R.drawable.a_fb_add_item_1);
		mViewHolder.myxtv.setBackgroundResource(R.drawable.a_fb_add_item_1);
	}

}
