/*
 * Binds each entry of mlist into a recycled list row that shows a type label, title, three further
 * text fields and a time, plus an attachment icon and a voice button when they apply. getView
 * first reuses or inflates the row and its ViewHolder. ClearCache then resets the parts that are
 * set only under conditions, and only after that does getView apply the per-entry conditions, so a
 * recycled row never keeps the previous entry's state. The item and mViewHolder fields are shared
 * scratch state that each getView call rewrites. A voice click is passed to the hosting
 * TZGGActivity with the whole list and the row position.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGFUJIANObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;

import java.util.ArrayList;

import net.arnx.jsonic.JSON;

/**********************************************************************************
 *  对象名 ：TZGGAdapter
 *  功能   ：通知公告
 **********************************************************************************/
public class TZGGAdapter extends BaseAdapter {
	public Context mContext;
	/**
	 * Backing list that every method reads directly; callers fill it through this public field,
	 * and the constructor leaves it empty.
	 */
	public ArrayList<OTZGGListObject> mlist = new ArrayList<OTZGGListObject>();
	/**
	 * Scratch fields overwritten at the start of every getView call; they hold meaningful values
	 * only during that call and are not tied to any one row.
	 */
	private OTZGGListObject item = null;
	private ViewHolder mViewHolder = null;
	
	public TZGGAdapter(Context context){
		mContext = context;
		CommonUtil.listClear(mlist);
	}

	@Override
	public int getCount() {
		// Null-guarded so that a list field set to null from outside gives an empty list instead
		// of throwing.
		return (mlist == null) ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return (position > getCount()) ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just the positions, so an id does not stay with its entry if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		item = mlist.get(position);
		mViewHolder = null;
		// A recycled row already carries its ViewHolder under the Adapter_Tag_ViewHolder key, so
		// only a freshly inflated row has to look up its child views.
		if (convertView != null) {
			mViewHolder = (TZGGAdapter.ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			// 通知公告
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tzgg, null);
			mViewHolder = new TZGGAdapter.ViewHolder();
			mViewHolder.mfyiv = (ImageView) convertView.findViewById(R.id.ad_tzgg_fjiv);
			mViewHolder.myyiv = (View) convertView.findViewById(R.id.ad_tzgg_yyiv);
			mViewHolder.mtittv = (TextView) convertView.findViewById(R.id.ad_tzgg_tittv);
			mViewHolder.mtypetv = (TextView) convertView.findViewById(R.id.ad_tzgg_typetv);
			mViewHolder.mbmtv = (TextView) convertView.findViewById(R.id.ad_tzgg_bmtv);
			mViewHolder.mzztv = (TextView) convertView.findViewById(R.id.ad_tzgg_zztv);
			mViewHolder.mtimetv = (TextView) convertView.findViewById(R.id.ad_tzgg_timetv);
			mViewHolder.zwtv = (TextView) convertView.findViewById(R.id.ad_tzgg_zwtv);
			// Storing the holder under a keyed tag leaves the view's plain tag and the position
			// key free for other uses.
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		
		// Must run before the conditional code below: the attachment icon, voice button and blue
		// title are only ever switched on there, so without this reset a recycled row would keep
		// them from the entry it showed before.
		ClearCache(mViewHolder, item, position);
		
		// Captures this binding's final position; the handler casts mContext to TZGGActivity, so a
		// context of any other type throws ClassCastException on a voice click.
		View.OnClickListener onClick = new View.OnClickListener() {  	
	    	public void onClick(View v) {
	    		switch(v.getId()){
	    		case R.id.ad_tzgg_yyiv:{
	    			((TZGGActivity) mContext).GetShosaiRunnable(mlist, position);
	    			Log.v("ly", "语音点击");
	    			break;
	    		 }
	    		}
	    	}
	    } ;
	    
	    // The extra payload is turned into a string and decoded as JSON into OTZGGFUJIANObject,
	    // and its file value is converted with 0 as fallback; e.g. 2 shows the attachment icon, 0
	    // does not. Any exception here, such as from a null extra, is swallowed and leaves the
	    // icon hidden as ClearCache set it.
	    try {
			Object temp = item.getExtra();
			OTZGGFUJIANObject obj = JSON.decode(temp.toString(),
					OTZGGFUJIANObject.class);
			if (CommonUtil.objectToInteger(obj.getFile(), 0).intValue() > 0) {
				// 附件
				mViewHolder.mfyiv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		
		// A read flag of "0" turns the title blue; any other value keeps the grey that ClearCache
		// set.
		if(CommonUtil.strEqualstr2(item.getReadFlg(), "0")){
			// 蓝色
			mViewHolder.mtittv.setTextColor(Color.rgb(11, 75, 229));
		}
		// 语音开关
		if(ManageData.mConfigObject.myYYKG){
			// The button and its listener appear only while the global config switch myYYKG is on;
			// otherwise the button stays hidden from ClearCache.
			mViewHolder.myyiv.setVisibility(View.VISIBLE);
			mViewHolder.myyiv.setOnClickListener(onClick);
		}
		// Types "1" to "16" each set the type name and their own colour. Any other value shows
		// the type name on a transparent background, since ClearCache does not reset mtypetv.
		if(CommonUtil.strEqualstr2("1", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_tz);
		}else if(CommonUtil.strEqualstr2("2", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_gg);
		}else if(CommonUtil.strEqualstr2("3", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_hy);
		}else if(CommonUtil.strEqualstr2("4", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_hd);
		}else if(CommonUtil.strEqualstr2("5", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_5);
		}else if(CommonUtil.strEqualstr2("6", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_6);
		}else if(CommonUtil.strEqualstr2("7", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_7);
		}else if(CommonUtil.strEqualstr2("8", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_8);
		}else if(CommonUtil.strEqualstr2("9", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_9);
		}else if(CommonUtil.strEqualstr2("10", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_10);
		}else if(CommonUtil.strEqualstr2("11", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_11);
		}else if(CommonUtil.strEqualstr2("12", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_12);
		}else if(CommonUtil.strEqualstr2("13", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_13);
		}else if(CommonUtil.strEqualstr2("14", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_14);
		}else if(CommonUtil.strEqualstr2("15", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_15);
		}else if(CommonUtil.strEqualstr2("16", item.getType())){
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_16);
		}else{
    		mViewHolder.mtypetv.setText(item.getTypeName());
    		mViewHolder.mtypetv.setBackgroundColor(Color.TRANSPARENT);
		}
		// These text fields are set on every bind whatever the entry, which is why ClearCache does
		// not need to reset them.
		mViewHolder.mtittv.setText(item.getTitle());
		mViewHolder.mbmtv.setText(item.getGname());
		mViewHolder.mzztv.setText(item.getUserName());
		mViewHolder.mtimetv.setText(item.getCrtTime());
		mViewHolder.zwtv.setText(item.getAuth());
		// Records the row's current position on the view so that code holding only the view can
		// map it back to an entry in mlist.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	/**
	 * Resets only the views whose state getView sets under conditions; the item and position
	 * arguments are not read.
	 */
	private void ClearCache(ViewHolder mViewHolder , OTZGGListObject item, int position){
		mViewHolder.mfyiv.setVisibility(View.INVISIBLE);
		mViewHolder.myyiv.setVisibility(View.INVISIBLE);
	    mViewHolder.mtittv.setTextColor(Color.rgb(101, 101, 101));
	}
	
    /**
     * Holds child views looked up once per inflated row, so rebinding a recycled row skips
     * repeated findViewById calls.
     */
    public static class ViewHolder {
    	public ImageView mfyiv = null;
    	public View myyiv = null;
    	public TextView mtittv = null;
    	public TextView mtypetv = null;
    	public TextView mbmtv = null;
    	public TextView mzztv = null;
    	public TextView mtimetv = null; 
    	public TextView zwtv = null; 
    }
}
