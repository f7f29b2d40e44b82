/*
 * Lists the entries chosen for a ZhuanFatz_MageActivity, showing each one's name and an "all" icon
 * (jxs when isAll is set, bbm otherwise). Type "2" entries replace the icon with a hint showing
 * getSjzzname. The delete area removes the entry from the activity's static FB2TZ_MList and calls
 * refreshData with that list, so the context must be that activity.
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
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.ZhuanFatz_MageActivity;

import java.util.ArrayList;

public class ZhuanFa_MageAdapter extends BaseAdapter {
	public Context mContext;
	public ArrayList<OTZGGPB2_GLObject> mlist = new ArrayList<OTZGGPB2_GLObject>();
	private OTZGGPB2_GLObject item = null;
	private ViewHolder mViewHolder = null;
	public int clickPosition = -1;

	/**
	 * 适配器
	 */
	public ZhuanFa_MageAdapter(Context mContext) {
		this.mContext = mContext;
		// 清分
		CommonUtil.listClear(mlist);

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null.
		return (position >= getCount()) ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		item = mlist.get(position);
		mViewHolder = null;
		// A reused row gets its holder back from the tag that was set at inflation.
		if (null != convertView) {
			mViewHolder = (ViewHolder) convertView
					.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ad_fb2tz_mage, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mnametv = (TextView) convertView
					.findViewById(R.id.ad_fb2tz_mage_nametv);
			mViewHolder.mhinttv = (TextView) convertView
					.findViewById(R.id.ad_fb2tz_mage_hinttv);
			mViewHolder.malliv = (ImageView) convertView
					.findViewById(R.id.ad_fb2tz_mage_alliv);
			mViewHolder.mdeltll = (LinearLayout) convertView
					.findViewById(R.id.ad_fb2tz_mage_deltll);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		// Restores the visible bbm icon and the hidden hint, undoing what a type "2" or isAll item
		// left on a recycled row.
		ClearCache(mViewHolder, item, position);

		String mname = item.getAname();
		mViewHolder.mnametv.setText(mname);
		
		// Otherwise the bbm icon set by ClearCache stays.
		if(item.isAll()){
			mViewHolder.malliv.setImageResource(R.drawable.a_fb_mage_jxs);
		}
		
		View.OnClickListener onClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//删除
				case R.id.ad_fb2tz_mage_deltll:
					CTApplication.getInstance().ToastKaihatsu(mContext,"ad_fb2tz_mage_deltll");
					// The index is the row position captured at bind time, and the removal is
					// applied to FB2TZ_MList rather than to mlist.
					ZhuanFatz_MageActivity.FB2TZ_MList.remove(position);
					
					((ZhuanFatz_MageActivity)mContext).refreshData(ZhuanFatz_MageActivity.FB2TZ_MList);
					break;

				default:
					break;
				}
			}
		};
				
		mViewHolder.mdeltll.setOnClickListener(onClick);
		
		
		// Example: for a type "2" item the icon is gone and the hint shows the name. String
		// concatenation turns a null name into the text "null".
		if(CommonUtil.strEqualstr2(item.getType(), "2")){
			mViewHolder.malliv.setVisibility(View.GONE);
			mViewHolder.mhinttv.setVisibility(View.VISIBLE);
			mViewHolder.mhinttv.setHint("" + item.getSjzzname());
		}

		// Records which position this row view currently shows.
		convertView.setTag(R.id.Adapter_Tag_Position, position);

		return convertView;
	}

	/**
	 * Holds the row's child views so recycled rows skip lookups.
	 */
	public static class ViewHolder {
		public LinearLayout mdeltll = null;
		public ImageView malliv = null;
		public TextView mnametv = null;
		public TextView mhinttv = null;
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
		// The target view is tagged with the path before the shared loader is called.
		imgView.setTag(imgUrl);
		CTApplication.getManageData();
		ManageData.mAsynImageLoader.showImageAsyn(imgView,
				imgUrl, resMode, sizeMode);
	}

	private void ClearCache(ViewHolder mViewHolder, OTZGGPB2_GLObject item,
			int position) {
		// Resets the parts that getView changes conditionally; the item and position arguments are
		// unused.
		mViewHolder.malliv.setVisibility(View.VISIBLE);
		mViewHolder.malliv.setImageResource(R.drawable.a_fb_mage_bbm);
		
		mViewHolder.mhinttv.setVisibility(View.GONE);
	}

}
