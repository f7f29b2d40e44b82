/*
 * Binds per-person read-status entries into rows that show a name, a status label and a tappable
 * area offering to text or call that person. getView reuses or inflates the row, hides the status
 * label through ClearCache, then shows it with a text and colour only for read flags "0" and "2".
 * A tap on the area shows a toast, then a two-item list dialog. The choice goes either to the
 * hosting BaseActivity's BulkSMS or to CommonUtil's phone-call helper, with the entry's phone
 * number, so the adapter's context must be a BaseActivity.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGYDWDObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.DialogUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;

import java.util.ArrayList;

/**********************************************************************************
 *  对象名 ：TZGGYDWDAdapter
 *  功能   ：部门和人员已读未读
 **********************************************************************************/
public class TZGGYDWDAdapter extends BaseAdapter {
	public Context mContext;
	public ArrayList<OTZGGYDWDObject> mlist = new ArrayList<OTZGGYDWDObject>();
	private OTZGGYDWDObject item = null;
	/**
	 * Scratch fields rewritten on each getView call; the click handler does not use them and reads
	 * mlist by position instead.
	 */
	private ViewHolder mViewHolder = null;
	
	public TZGGYDWDAdapter(Context context){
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
		// Any position outside mlist throws here from ArrayList.get.
		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (TZGGYDWDAdapter.ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			// 已读未读
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tzgg_ydwd, null);
			mViewHolder = new TZGGYDWDAdapter.ViewHolder();
			mViewHolder.mnametv = (TextView) convertView.findViewById(R.id.ad_tzgg_ydwd_ntv);
			mViewHolder.mtypetv = (TextView) convertView.findViewById(R.id.ad_tzgg_ydwd_typetv);
			mViewHolder.mmll = (LinearLayout) convertView.findViewById(R.id.ad_tzgg_ydwd_mll);
			mViewHolder.mmiv = (ImageView) convertView.findViewById(R.id.ad_tzgg_ydwd_miv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}			

		// Hides the status label first, so an entry whose flag is neither "0" nor "2" does not
		// show the label left from the entry a recycled row displayed before.
		ClearCache(mViewHolder, item, position);
		
		// Created anew on each bind and bound to this call's position; it calls
		// mlist.get(position) only when an option is picked, so it uses whichever entry sits at
		// that index at click time.
		View.OnClickListener onClick = new View.OnClickListener() {  	
	    	public void onClick(View v) {
	    		switch(v.getId()){
	    		case R.id.ad_tzgg_ydwd_mll:{

	    			// ToastKaihatsu receives the view's id name as its text and runs before the
	    			// dialog opens, on every tap.
	    			CTApplication.getInstance().ToastKaihatsu(mContext, "ad_tzgg_ydwd_mll");
	    			
	    			DialogUtil.getINTERNAL().showList(mContext, R.string.Menu_Tietle,new String[] {
	    	    			"短信", "电话"}, 
	    	    			new DialogInterface.OnClickListener() {
	    		    			@Override
	    	    				public void onClick(DialogInterface dialog, int which) {
	    	    					// which is the index into the item array passed to showList: 0
	    	    					// goes to BulkSMS, 1 starts a phone call, and any other index
	    	    					// does nothing.
	    	    					switch (which) {
	    	    					case 0:{
	    	    						// 短信
	    	    						((BaseActivity) mContext).BulkSMS(mlist.get(position).getPhone());
	    								break;
	    	    					}
	    	    					case 1:{
	    	    						// 电话
	    	    						CommonUtil.startPhoneCall(mContext, mlist.get(position).getPhone());
	    								break;	
	    	    					}
	    	    					}
	    	    				}
	    	    			});
	    			break;
	    		 }
	    		}
	    	}
	    } ;

		// Example: flag "0" shows 已拒绝 on the tzgg_gg colour, flag "2" shows 已接受 on tzgg_tz, and a
		// flag such as "1" leaves the label hidden.
		if(CommonUtil.strEqualstr2(item.getReadFlg(), "0")){
			// 已拒绝
			mViewHolder.mtypetv.setVisibility(View.VISIBLE);
			mViewHolder.mtypetv.setText("已拒绝");
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_gg);
		}else if(CommonUtil.strEqualstr2(item.getReadFlg(), "2")){
			// 已接受
			mViewHolder.mtypetv.setVisibility(View.VISIBLE);
			mViewHolder.mtypetv.setText("已接受");
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_tz);
		}
		mViewHolder.mnametv.setText(item.getUsername());
		// Set on every bind, replacing the listener from the row's previous entry so that a tap
		// always uses this row's current position.
		mViewHolder.mmll.setOnClickListener(onClick);
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	/**
	 * Stores the URL as the image view's tag and starts an asynchronous load through the shared
	 * loader.
	 */
	private void SetImage(String imgUrl,ImageView imgView, int resMode,int sizeMode){
		imgView.setTag(imgUrl);
		CTApplication.getManageData().mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode, sizeMode);
	}
	
	private void ClearCache(ViewHolder mViewHolder , OTZGGYDWDObject item, int position){
		// INVISIBLE keeps the label's space, so the row layout stays the same whether or not a
		// status is shown.
		mViewHolder.mtypetv.setVisibility(View.INVISIBLE);
	}
	
    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row needs no
     * further lookups.
     */
    public static class ViewHolder {
    	public ImageView mmiv = null;
    	public LinearLayout mmll = null;
    	public TextView mnametv = null;
    	public TextView mtypetv = null;
    }
}
