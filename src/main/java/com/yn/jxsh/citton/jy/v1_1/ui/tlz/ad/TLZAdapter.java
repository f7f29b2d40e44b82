/*
 * Binds a list of OTLZListObject posts to list rows, each showing avatar, title, author, time,
 * comment count, body text and up to three square thumbnails. getView reuses a row's ViewHolder
 * from a keyed tag when it can; otherwise it inflates the layout and sizes the thumbnail slots
 * once. Every bind first resets thumbnail visibility with ClearCache, then fills the text and
 * starts image loads through the application's shared asynchronous loader via SetImage.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class TLZAdapter extends BaseAdapter {

	public Context mContext;
	/**
	 * Public and read directly by getCount, getItem and getView, so callers fill or replace it
	 * themselves; getCount treats a null list as empty.
	 */
	public ArrayList<OTLZListObject> mlist=new ArrayList<OTLZListObject>();
	/**
	 * item and mViewHolder are scratch state overwritten at the start of each getView call, so
	 * they describe only the row currently being bound.
	 */
	private OTLZListObject item=null;
	private ViewHolder mViewHolder=null;
	
	public TLZAdapter(Context context){
		mContext=context;		
		CommonUtil.listClear(mlist);
	}	
	
	@Override
	public int getCount() {
		return (mlist==null)?0:mlist.size();
	}
	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return (position>=getCount())?null:mlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {				
		
		item=mlist.get(position);
		mViewHolder=null;
		if(convertView!=null){
			// A recycled row already carries its holder under the Adapter_Tag_ViewHolder key, so
			// neither the findViewById lookups nor the resizing are repeated.
			mViewHolder=(ViewHolder)convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		}else{			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.ad_tlz, null);			
			mViewHolder=new ViewHolder();
			mViewHolder.mimgiv=(ImageView)convertView.findViewById(R.id.ad_tlz_imgiv);
			mViewHolder.mtitletv=(TextView)convertView.findViewById(R.id.ad_tlz_titletv);
			mViewHolder.mnametv=(TextView)convertView.findViewById(R.id.ad_tlz_nametv);
			mViewHolder.mtimetv=(TextView)convertView.findViewById(R.id.ad_tlz_timetv);
			mViewHolder.mpltv=(TextView)convertView.findViewById(R.id.ad_tlz_pltv);
			mViewHolder.mnrtv=(TextView)convertView.findViewById(R.id.ad_tlz_nrtv);
			mViewHolder.mimgll=(LinearLayout)convertView.findViewById(R.id.ad_tlz_imgll);
			mViewHolder.mimg1ll=(LinearLayout)convertView.findViewById(R.id.ad_tlz_img1ll);
			mViewHolder.mimg1iv=(ImageView)convertView.findViewById(R.id.ad_tlz_img1iv);
			mViewHolder.mimg2ll=(LinearLayout)convertView.findViewById(R.id.ad_tlz_img2ll);
			mViewHolder.mimg2iv=(ImageView)convertView.findViewById(R.id.ad_tlz_img2iv);
			mViewHolder.mimg3ll=(LinearLayout)convertView.findViewById(R.id.ad_tlz_img3ll);
			mViewHolder.mimg3iv=(ImageView)convertView.findViewById(R.id.ad_tlz_img3iv);
			// three square thumbnails share the screen width
			LayoutParams lps=mViewHolder.mimgll.getLayoutParams();
			// mContext must be a BaseActivity for this cast. The double difference is truncated to
			// int before the integer division, e.g. screenWidth 1080 and mUseDP 2.75 give
			// (int)970.0/3 = 323 pixels per slot.
			int widths=(int)(BaseActivity.screenWidth-40.0*((BaseActivity)mContext).mUseDP)/3;
			// The strip's height matches one slot, so the strip is exactly one square tall.
			lps.height=widths;
			mViewHolder.mimgll.setLayoutParams(lps);
			LayoutParams lp1=mViewHolder.mimg1ll.getLayoutParams();
			lp1.width=widths;
			lp1.height=widths;
			mViewHolder.mimg1ll.setLayoutParams(lp1);
			LayoutParams lp2=mViewHolder.mimg2ll.getLayoutParams();
			lp2.width=widths;
			lp2.height=widths;
			mViewHolder.mimg2ll.setLayoutParams(lp2);
			LayoutParams lp3=mViewHolder.mimg3ll.getLayoutParams();
			lp3.width=widths;
			lp3.height=widths;
			mViewHolder.mimg3ll.setLayoutParams(lp3);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);						
		}				
		
		// Must run before the thumbnails are revealed below, because a recycled row may still show
		// images from a post with more pictures.
		ClearCache(mViewHolder,item,position);
		mViewHolder.mtitletv.setText(item.getTitle());
		mViewHolder.mnametv.setText(item.getUserName());
		mViewHolder.mtimetv.setText(item.getCrtTime());
		String temp=item.getCommentCnt();
		int inttemp=CommonUtil.objectToInteger(temp, 0);
		// Counts up to 99 show the original string, and larger ones are capped, e.g. "120" parses
		// to 120 and prints as 99+ with the same suffix.
		mViewHolder.mpltv.setText((inttemp<=99)?temp+"条评论":"99+条评论");
		mViewHolder.mnrtv.setText(item.getContent());				
		SetImage(item.getAvatar(),mViewHolder.mimgiv,R.drawable.ic_launcher,1);								
		// getImgs must be non-null; its text is decoded by JSONIC into a list of maps, and each
		// map's path entry is read as an image URL.
		List<Map<String,String>> text=JSON.decode(item.getImgs().toString());
		int size=text.size();
		// Each slot is revealed only when enough entries exist. With two images, slot three stays
		// INVISIBLE and keeps its space, so the shown squares hold their positions. Entries past
		// the third are ignored, and with zero images the strip stays GONE.
		if(size>=1){
			mViewHolder.mimgll.setVisibility(View.VISIBLE);
			mViewHolder.mimg1ll.setVisibility(View.VISIBLE);
			mViewHolder.mimg1iv.setVisibility(View.VISIBLE);
			SetImage(text.get(0).get("path").toString(),mViewHolder.mimg1iv,R.drawable.common_loading_w4h3_big_def,2);
		}
		if(size>=2){				
			mViewHolder.mimg2ll.setVisibility(View.VISIBLE);
			mViewHolder.mimg2iv.setVisibility(View.VISIBLE);
			SetImage(text.get(1).get("path").toString(),mViewHolder.mimg2iv,R.drawable.common_loading_w4h3_big_def,2);
		}
		if(size>=3){				
			mViewHolder.mimg3ll.setVisibility(View.VISIBLE);
			mViewHolder.mimg3iv.setVisibility(View.VISIBLE);
			SetImage(text.get(2).get("path").toString(),mViewHolder.mimg3iv,R.drawable.common_loading_w4h3_big_def,2);
		}						
		// Refreshed on every bind, since a recycled row would otherwise keep its earlier position.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	/**
	 * Sets the view's plain tag to the URL, then asks the shared loader to fill it. resMode is a
	 * drawable resource (the launcher icon for avatars, a loading image for thumbnails), and
	 * sizeMode is 1 for avatars or 2 for thumbnails.
	 */
	private void SetImage(String imgUrl,ImageView imgView,int resMode,int sizeMode){
		imgView.setTag(imgUrl);
		CTApplication.getManageData().mAsynImageLoader.showImageAsyn(
				imgView, imgUrl,
				resMode,sizeMode);
	}
	
	/**
	 * Hides the whole thumbnail strip and sets every slot and image INVISIBLE; item and position
	 * are not read here.
	 */
	private void ClearCache(ViewHolder mViewHolder,OTLZListObject item,int position){		
		mViewHolder.mimgll.setVisibility(View.GONE);
		mViewHolder.mimg1ll.setVisibility(View.INVISIBLE);
		mViewHolder.mimg1iv.setVisibility(View.INVISIBLE);
		mViewHolder.mimg2ll.setVisibility(View.INVISIBLE);
		mViewHolder.mimg2iv.setVisibility(View.INVISIBLE);
		mViewHolder.mimg3ll.setVisibility(View.INVISIBLE);
		mViewHolder.mimg3iv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Caches the row's child views so getView can rebind without searching the layout again.
	 */
	public static class ViewHolder{
		public ImageView mimgiv=null;
		public TextView mnametv=null;
		public TextView mtimetv=null;
		public TextView mtitletv=null;
		public TextView mpltv=null;
		public TextView mnrtv=null;
		public LinearLayout mimgll=null;
		public LinearLayout mimg1ll=null;
		public ImageView mimg1iv=null;
		public LinearLayout mimg2ll=null;
		public ImageView mimg2iv=null;
		public LinearLayout mimg3ll=null;
		public ImageView mimg3iv=null;
	}
}
