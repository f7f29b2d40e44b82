/*
 * Binds type entries into rows that show each entry's value, and shows a selection marker on the
 * row whose position equals clickPosition. ClearCache hides the marker on every bind, and getView
 * shows it again only for the matching row, so at most one row carries it. clickPosition is public
 * and read only when a row is bound, so after it changes the rows must be bound again for the
 * marker to move.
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
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGTypeObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

import java.util.ArrayList;

public class TZGGTypeAdapter extends BaseAdapter {
	public Context mContext;
	public ArrayList<OTZGGTypeObject> mlist = new ArrayList<OTZGGTypeObject>();
	private OTZGGTypeObject item = null;
	private ViewHolder mViewHolder = null;
	/**
	 * -1 matches no position, so no row shows the marker until a caller stores a real index.
	 */
	public int clickPosition = -1;
	
	public TZGGTypeAdapter(Context context){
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
		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (TZGGTypeAdapter.ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tzgg_sx, null);
			mViewHolder = new TZGGTypeAdapter.ViewHolder();
			mViewHolder.nsltiv = (ImageView) convertView.findViewById(R.id.ad_tzgg_sx_sltiv);
			mViewHolder.mnametv = (TextView) convertView.findViewById(R.id.ad_tzgg_sx_nmyv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		
		ClearCache(mViewHolder, item, position);
		
		mViewHolder.mnametv.setText(item.getVal());	
		// 选中项显示标记
		if(clickPosition == position){
			mViewHolder.nsltiv.setVisibility(View.VISIBLE);
		}
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	/**
	 * Stores the URL as the view's tag and passes the view to the shared asynchronous image loader
	 * with the given resource and size mode.
	 */
	private void SetImage(String imgUrl,ImageView imgView, int resMode,int sizeMode){
		imgView.setTag(imgUrl);
		CTApplication.getManageData().mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode, sizeMode);
	}
	
	private void ClearCache(ViewHolder mViewHolder , OTZGGTypeObject item, int position){
		// INVISIBLE rather than GONE, so the marker keeps its space in the row whether or not it
		// shows.
		mViewHolder.nsltiv.setVisibility(View.INVISIBLE);
	}
	
    public static class ViewHolder {
    	public ImageView nsltiv = null;
    	public TextView mnametv = null;
    }
}
