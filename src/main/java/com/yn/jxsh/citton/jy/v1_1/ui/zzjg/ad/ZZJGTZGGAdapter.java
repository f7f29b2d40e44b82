/*
 * Binds notice list entries (OTZGGListObject) into rows that show title, type label,
 * department-like group name, author and creation time. Every bind first hides the attachment icon
 * and the voice entry through ClearCache, then shows each one again only when its condition holds:
 * the item's extra data decodes to an attachment count above zero, or the global myYYKG switch is
 * on. The type code picks one of sixteen label colours, and a click on the voice entry hands the
 * whole list and the row position to ZZJGTZGGActivity.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGFUJIANObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGTZGGActivity;

import java.util.ArrayList;

import net.arnx.jsonic.JSON;

public class ZZJGTZGGAdapter extends BaseAdapter
{
	public Context mContext = null;
	/**
	 * Filled directly by the owning screen, which must call notifyDataSetChanged afterwards.
	 */
	public ArrayList<OTZGGListObject> mlist = new ArrayList<OTZGGListObject>();
	private OTZGGListObject item = null;
	private ViewHolder mViewHolder = null;
	public ZZJGTZGGAdapter(Context context)
	{
		mContext = context;
		CommonUtil.listClear(mlist);
	}
	
	
	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the end give null.
		return position >= getCount() ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null)
		{
			// Recycled rows carry their ViewHolder under this tag, so view lookups only happen
			// after inflation.
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tzgg,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.mfyiv = (ImageView)convertView.findViewById(R.id.ad_tzgg_fjiv);	
			mViewHolder.myyiv = (LinearLayout)convertView.findViewById(R.id.ad_tzgg_yyiv);	
			mViewHolder.mtittv = (TextView)convertView.findViewById(R.id.ad_tzgg_tittv);
			mViewHolder.mtypetv = (TextView)convertView.findViewById(R.id.ad_tzgg_typetv);
			mViewHolder.mbmtv = (TextView)convertView.findViewById(R.id.ad_tzgg_bmtv);
			mViewHolder.mzztv = (TextView)convertView.findViewById(R.id.ad_tzgg_zztv);
			mViewHolder.mtimetv = (TextView)convertView.findViewById(R.id.ad_tzgg_timetv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		// Resetting visibility before the conditional checks below keeps a recycled row from
		// showing the attachment icon or voice entry of the notice it held before.
		ClearCache(mViewHolder,item,position);

		View.OnClickListener onClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the voice entry is wired to this listener; other ids fall through to
				// default.
				switch (v.getId())
				{
					case R.id.ad_tzgg_yyiv:
						((ZZJGTZGGActivity)mContext).GetShosaiRunnable(mlist,position);
						break;
					default:
						break;
				}

			}
		};
		// Any failure here, such as a null extra or text that does not decode, is swallowed and
		// leaves the attachment icon hidden from ClearCache.
		try {
			Object temp = item.getExtra();
			OTZGGFUJIANObject obj= JSON.decode(temp.toString(), OTZGGFUJIANObject.class);
			// The file count is converted with 0 passed as the fallback; example: a decoded file
			// value of "2" gives 2, so the icon becomes visible, while "0" keeps it hidden.
			if (CommonUtil.objectToInteger(obj.getFile(), 0)>0) {
				mViewHolder.mfyiv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		
		Log.v("ly",item.getTypeName());
		
		// With the switch off the voice entry stays invisible and gets no new listener, so nothing
		// here can trigger the activity call.
		if(ManageData.mConfigObject.myYYKG){
			mViewHolder.myyiv.setVisibility(View.VISIBLE);
			mViewHolder.myyiv.setOnClickListener(onClick);
		}
		// Type codes "1" to "16" each select a background colour. Any other code clears the
		// background, so a recycled row does not keep the previous notice's colour.
		if(CommonUtil.strEqualstr2("1", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_tz);
		}else if(CommonUtil.strEqualstr2("2", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_gg);
		}else if(CommonUtil.strEqualstr2("3", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_hy);
		}else if(CommonUtil.strEqualstr2("4", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_hd);
		}else if(CommonUtil.strEqualstr2("5", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_5);
		}else if(CommonUtil.strEqualstr2("6", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_6);
		}else if(CommonUtil.strEqualstr2("7", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_7);
		}else if(CommonUtil.strEqualstr2("8", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_8);
		}else if(CommonUtil.strEqualstr2("9", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_9);
		}else if(CommonUtil.strEqualstr2("10", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_10);
		}else if(CommonUtil.strEqualstr2("11", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_11);
		}else if(CommonUtil.strEqualstr2("12", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_12);
		}else if(CommonUtil.strEqualstr2("13", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_13);
		}else if(CommonUtil.strEqualstr2("14", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_14);
		}else if(CommonUtil.strEqualstr2("15", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_15);
		}else if(CommonUtil.strEqualstr2("16", item.getType())){
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_16);
		}else{
			mViewHolder.mtypetv.setBackgroundResource(0);
		}
		mViewHolder.mtypetv.setText(item.getTypeName());
		mViewHolder.mtittv.setText(item.getTitle());
		mViewHolder.mbmtv.setText(item.getGname());
		mViewHolder.mzztv.setText(item.getUserName());
		mViewHolder.mtimetv.setText(item.getCrtTime());
		// Stores the bound position on the row under its own tag key, alongside the holder.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	/**
	 * Hides both optional views; INVISIBLE keeps their space in the layout, so row height does not
	 * change with content.
	 */
	private void ClearCache(ViewHolder mViewHolder, OTZGGListObject item,
			int position)
	{
		mViewHolder.mfyiv.setVisibility(View.INVISIBLE);	
		mViewHolder.myyiv.setVisibility(View.INVISIBLE);	

	}


	/**
	 * Static, so holders keep no reference to the adapter instance.
	 */
	public static class ViewHolder {
		public ImageView mfyiv = null;	
		public LinearLayout myyiv= null;	
		public TextView mtittv = null;
		public TextView mtypetv = null;
		public TextView mbmtv = null;
		public TextView mzztv = null;
		public TextView mtimetv = null;
	}
}
