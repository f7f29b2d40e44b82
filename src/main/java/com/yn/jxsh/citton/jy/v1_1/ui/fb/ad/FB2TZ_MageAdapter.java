/*
 * Adapter that lists OTZGGPB2_GLObject items with a name, an icon for the item's all flag and a
 * delete button. Type "2" rows replace the icon with a hint showing getSjzzname. Delete removes
 * the entry at the row's position from the static FaBu2tz_MageActivity.FB2TZ_MList and calls
 * refreshData with that list, so the context must be a FaBu2tz_MageActivity. That list must also
 * be in the same order as mlist for the right item to go. Each bind resets the row with ClearCache
 * before applying item state.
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
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2tz_MageActivity;

import java.util.ArrayList;

public class FB2TZ_MageAdapter extends BaseAdapter {
// -------- Properties --------
	public Context mContext;

	/**
	 * Filled by the caller. getView reads it by position with no bounds check.
	 */
	public ArrayList<OTZGGPB2_GLObject> mlist = new ArrayList<OTZGGPB2_GLObject>();
	private OTZGGPB2_GLObject item = null;
	private ViewHolder mViewHolder = null;
	public int clickPosition = -1;

	// -------- Adapter Constructor --------
	public FB2TZ_MageAdapter(Context context) {
		this.mContext = context;
		CommonUtil.listClear(mlist);
	}

	// -------- Adapter Override Function --------
	@Override
	public int getCount() {
		return (null == mlist ? 0 : mlist.size());
	}

	@Override
	public Object getItem(int position) {
		return (position >= getCount() ? null : mlist.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The fields item and mViewHolder are overwritten on every call; the listener uses only
		// the captured position.
		item = mlist.get(position);
		mViewHolder = null;

		// ==== Reuse Cache From ViewHolder Or Init ViewHolder. ====
		if (null != convertView) {
			// ==== Reuse ====
			mViewHolder = (ViewHolder) convertView
					.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			// ==== Init ViewHolder. ====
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

		// Restores the visible bbm icon and hides the hint, undoing any type "2" or all state left
		// from a previous item.
		ClearCache(mViewHolder, item, position);

		mViewHolder.mnametv.setText(item.getAname());
		// With all false the bbm icon set by ClearCache stays.
		if (item.isAll()) {
			mViewHolder.malliv.setImageResource(R.drawable.a_fb_mage_jxs);
		}

		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ad_fb2tz_mage_deltll:
					CTApplication.getInstance().ToastKaihatsu(mContext, "ad_fb2tz_mage_deltll");
					// Removes by the position captured at bind time. If the list changes without a
					// rebind, that index may point at a different entry.
					FaBu2tz_MageActivity.FB2TZ_MList.remove(position);
					((FaBu2tz_MageActivity) mContext).refreshData(FaBu2tz_MageActivity.FB2TZ_MList);
					break;
				}
			}
		};

		mViewHolder.mdeltll.setOnClickListener(onClick);
		// The hint and the hidden icon are undone by ClearCache on the next bind, so recycled rows
		// of other types show the icon again.
		if (CommonUtil.strEqualstr2(item.getType(), "2")) {
			mViewHolder.malliv.setVisibility(View.GONE);
			mViewHolder.mhinttv.setVisibility(View.VISIBLE);
			mViewHolder.mhinttv.setHint(""+item.getSjzzname());
		}

		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	/**
	 * Tags the view with the URL and delegates loading to the shared async image loader in
	 * ManageData.
	 */
	private void SetImage(String imgUrl, ImageView imgView, int resMode,
			int sizeMode) {
		imgView.setTag(imgUrl);

		// ==== Global Cache ====
		CTApplication.getManageData();
		ManageData.mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode,
				sizeMode);
	}

	/**
	 * Only the icon and hint views are reset. The name is overwritten on every bind anyway.
	 */
	private void ClearCache(ViewHolder mViewHolder, OTZGGPB2_GLObject item,
			int position) {
		mViewHolder.malliv.setVisibility(View.VISIBLE);
		mViewHolder.malliv.setImageResource(R.drawable.a_fb_mage_bbm);
		mViewHolder.mhinttv.setVisibility(View.GONE);
	}

	// -------- Inner Class Define --------
	public static class ViewHolder {
		public LinearLayout mdeltll = null;
		public ImageView malliv = null;
		public TextView mnametv = null;

		public TextView mhinttv = null;

	}

}
