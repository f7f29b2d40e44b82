/*
 * Binds a list of OTLZPLObject entries to rows built from the ad_tzgg_pl layout, each showing an
 * avatar, user name, time and reply text. Like TLZAdapter, it keeps a ViewHolder under the
 * Adapter_Tag_ViewHolder key so recycled rows skip the lookups. It also records the current
 * position under Adapter_Tag_Position and loads the avatar through the application's shared
 * asynchronous image loader.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZPLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

import java.util.ArrayList;

public class TLZPLAdapter extends BaseAdapter{
	
	public Context mContext;
	/**
	 * Public and read directly by the list methods; getCount reports zero when it is null.
	 */
	public ArrayList<OTLZPLObject> mlist=new ArrayList<OTLZPLObject>();
	private OTLZPLObject item=null;
	private ViewHolder mViewHolder=null;
	
	public TLZPLAdapter(Context context){
		mContext=context;		
		CommonUtil.listClear(mlist);
	}
	
	@Override
	public int getCount() {
		return (mlist==null)?0:mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null rather than an exception.
		return (position>=getCount())?null:mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// item and mViewHolder are overwritten on each call and refer only to the row being bound.
		item=mlist.get(position);
		mViewHolder=null;
		if(convertView!=null){
			mViewHolder=(ViewHolder)convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		}else{			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_tzgg_pl, null);			
			mViewHolder=new ViewHolder();
			mViewHolder.mimgiv=(ImageView)convertView.findViewById(R.id.ad_tzgg_pl_imgiv);			
			mViewHolder.mnametv=(TextView)convertView.findViewById(R.id.ad_tzgg_pl_nametv);
			mViewHolder.mtimetv=(TextView)convertView.findViewById(R.id.ad_tzgg_pl_timetv);
			mViewHolder.mnrtv=(TextView)convertView.findViewById(R.id.ad_tzgg_pl_nrtv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);						
		}				
		
		ClearCache(mViewHolder,item,position);
		mViewHolder.mnametv.setText(item.getUserName());
		mViewHolder.mtimetv.setText(item.getCrtTime());
		mViewHolder.mnrtv.setText(item.getReply());
		SetImage(item.getAvatar(),mViewHolder.mimgiv,R.drawable.ic_launcher,1);										
		// Updated on every bind so that a recycled row carries its current position.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	private void SetImage(String imgUrl,ImageView imgView,int resMode,int sizeMode){
		// Tags the view with the URL before handing it to the shared loader; here it is always
		// called with the launcher icon and size mode 1.
		imgView.setTag(imgUrl);
		CTApplication.getManageData().mAsynImageLoader.showImageAsyn(
				imgView, imgUrl,
				resMode,sizeMode);
	}
	
	/**
	 * Empty, since every bound field is overwritten on each bind and nothing needs resetting.
	 */
	private void ClearCache(ViewHolder mViewHolder,OTLZPLObject item,int position){		
		
	}
	
	public static class ViewHolder{
		public ImageView mimgiv=null;
		public TextView mnametv=null;
		public TextView mtimetv=null;
		public TextView mnrtv=null;
	}
}
