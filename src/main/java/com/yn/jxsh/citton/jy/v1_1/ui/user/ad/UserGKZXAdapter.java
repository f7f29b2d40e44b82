/*
 * Shows the OGKZXObject entries in the public mlist as list rows, each displaying only the entry's
 * unit name in one TextView. Callers fill mlist directly, and the list view reads it through
 * getCount, getItem and getView. getView reuses recycled rows through a ViewHolder kept in a keyed
 * view tag, so a row's layout is inflated and its TextView looked up only once. The item and
 * mViewHolder fields are scratch state that every getView call overwrites.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.ad;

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
import com.yn.jxsh.citton.jy.v1_1.data.object.OGKZXObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

import java.util.ArrayList;

public class UserGKZXAdapter
		extends BaseAdapter{
	
	/**
	 * Filled by callers after construction; if it is set to null, getCount reports zero rows.
	 */
	public ArrayList<OGKZXObject> mlist = new ArrayList<OGKZXObject>();
	public Context mContext;
	private OGKZXObject item = null;
	private ViewHolder mViewHolder = null;
	
	public UserGKZXAdapter(Context context){
		mContext = context;
		CommonUtil.listClear(mlist);
	}
	
	public static class ViewHolder{
		public TextView mnametv = null;
	}

	@Override
	public int getCount(){
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position){
		return (position > getCount()) ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position){
		// Row ids are just positions, so an id follows the slot and not the entry when mlist is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		item = mlist.get(position);
		mViewHolder = null;
		// A non-null convertView came from an earlier pass through the else branch, so its tag
		// already holds a ViewHolder.
		if(convertView != null){
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		}else{
	        convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_ugkzx, null);
	        mViewHolder = new ViewHolder();
	        mViewHolder.mnametv = (TextView)convertView.findViewById(R.id.ad_ugkzx_nmyv);
	        // Stored under its own tag key so that the position tag written below, under a
	        // different key, does not replace it.
	        convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		ClearCache(mViewHolder, item, position);
		mViewHolder.mnametv.setText(item.getUnitName());
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	
	private void SetImage(String imgUrl, ImageView imgView, int resMode, int sizeMode) {
		imgView.setTag(imgUrl);
    	ManageData manageData = CTApplication.getManageData();
		manageData.mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode, sizeMode);
	}
	
	private void ClearCache(final ViewHolder mViewHolder,final OGKZXObject item, final int position){
		
	}
}
