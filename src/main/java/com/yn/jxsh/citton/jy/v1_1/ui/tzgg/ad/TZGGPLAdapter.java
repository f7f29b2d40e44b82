/*
 * Binds comment entries into recycled rows that show a user name, time, content text and an avatar
 * loaded asynchronously through the shared image loader. getView reuses or inflates the row with
 * its ViewHolder, sets every text field from the entry and passes the avatar URL to SetImage. Each
 * view is written on every bind, so the reset step ClearCache has nothing to undo.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

import java.util.ArrayList;

public class TZGGPLAdapter extends BaseAdapter {
	public Context mContext;
	public ArrayList<OTZGGPLObject> mlist = new ArrayList<OTZGGPLObject>();
	private OTZGGPLObject item = null;
	private ViewHolder mViewHolder = null;
	
	public TZGGPLAdapter(Context context){
		mContext = context;
		CommonUtil.listClear(mlist);
	}

	@Override
	public int getCount() {
		return (mlist == null) ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return (position > getCount()) ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every position must lie within mlist; an out-of-range position throws from
		// ArrayList.get.
		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (TZGGPLAdapter.ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			// 通知评论
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tzgg_pl, null);
			mViewHolder = new TZGGPLAdapter.ViewHolder();
			mViewHolder.mimgiv = (ImageView) convertView.findViewById(R.id.ad_tzgg_pl_imgiv);
			mViewHolder.mnametv = (TextView) convertView.findViewById(R.id.ad_tzgg_pl_nametv);
			mViewHolder.mtimetv = (TextView) convertView.findViewById(R.id.ad_tzgg_pl_timetv);
			mViewHolder.mnrtv = (TextView) convertView.findViewById(R.id.ad_tzgg_pl_nrtv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		
		ClearCache(mViewHolder, item, position);
		
		mViewHolder.mnametv.setText(item.getUsername());
		mViewHolder.mtimetv.setText(item.getCrtTime());
		mViewHolder.mnrtv.setText(item.getContent());
		// Passes ic_launcher as the resource argument and 1 as the size mode to the loader.
		SetImage(item.getAvatar(), mViewHolder.mimgiv, R.drawable.ic_launcher, 1);
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	private void SetImage(String imgUrl,ImageView imgView, int resMode,int sizeMode){
		// The URL goes into the ImageView's own plain tag before the asynchronous load starts,
		// separate from the keyed tags kept on the row view.
		imgView.setTag(imgUrl);
		CTApplication.getManageData().mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode, sizeMode);
	}
	
	/**
	 * Empty because getView writes all four views on every bind.
	 */
	private void ClearCache(ViewHolder mViewHolder , OTZGGPLObject item, int position){
		
	}
	
    public static class ViewHolder {
    	public ImageView mimgiv = null;
    	public TextView mnametv = null;
    	public TextView mtimetv = null;
    	public TextView mnrtv = null;
    }
}
