/*
 * Binds system-message objects to list rows, each showing a title and a creation time. The public
 * mlist is filled and cleared directly by the owning screen, which must call notifyDataSetChanged
 * after each change. Rows keep a view holder on the recycled view under a resource-id tag key.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OSysMsgObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

import java.util.ArrayList;

public class SysAdapter extends BaseAdapter {

	/**
	 * Shared with the activity, which adds to and clears it directly; this adapter only reads it
	 * after construction.
	 */
	public ArrayList<OSysMsgObject> mlist = new ArrayList<OSysMsgObject>();
	/**
	 * Scratch fields overwritten by every getView call, so binding must stay on one thread.
	 */
	private OSysMsgObject item = null;
	private ViewHolder mViewHolder = null;
	public Context mContext;

	public SysAdapter(Context context) {
		super();
		mContext = context;
		CommonUtil.listClear(mlist);
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position>getCount() ? null : mlist.get(position);
	}

	/**
	 * Ids are just positions, so a given message gets a new id whenever rows before it are added
	 * or removed.
	 */
	@Override
	public long getItemId(int position) {
		// 键值从0递增
		return position;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			// A recycled row already carries its holder, so its child views are not looked up
			// again.
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_sys, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mtittv = (TextView) convertView.findViewById(R.id.ad_sys_tittv);
			mViewHolder.mtimetv = (TextView) convertView.findViewById(R.id.ad_sys_timetv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		ClearCache(mViewHolder, item, position);
		mViewHolder.mtittv.setText(item.getTitle());
		mViewHolder.mtimetv.setText(item.getCrtTime());
		// The row's current position is stored next to the holder, under its own tag key.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	// 手机内存相关——取得界面图标
	private void SetImage(String imgUrl, ImageView imgView, int resMode, int sizeMode) {
		imgView.setTag(imgUrl);
		CTApplication.getManageData();
		ManageData.mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode, sizeMode);
	}

	// 手机内存相关——释放缓存
	private void ClearCache(ViewHolder mViewHolder, OSysMsgObject item, int position) {
	}

	public static class ViewHolder {
		public TextView mtittv = null;// 标题
		public TextView mtimetv = null;// 日期
	}
}
