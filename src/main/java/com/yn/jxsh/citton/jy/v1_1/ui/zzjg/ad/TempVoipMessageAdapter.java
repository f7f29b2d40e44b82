/*
 * Renders VoIP call summaries from mlist, one row per VoipMessage. Each row shows the name, the
 * call time, a direction icon picked from the status code, an unread badge and an asynchronously
 * loaded avatar. Row views are recycled through a ViewHolder kept under a tag key. Every shown
 * field is set again on each getView call, so recycled rows never keep an earlier item's values.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.util.ArrayList;

public class TempVoipMessageAdapter extends BaseAdapter {

	public Context mContext;

	public ArrayList<VoipMessage> mlist = new ArrayList<VoipMessage>();

	private VoipMessage item = null;

	private ViewHolder mViewHolder = null;

	public TempVoipMessageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return position > getCount() ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tempvoip, null);
			mViewHolder = new ViewHolder();
			mViewHolder.avar = (ImageView) convertView.findViewById(R.id.ad_temp_img);
			mViewHolder.num = (TextView) convertView.findViewById(R.id.ad_temp_num);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.ad_temp_name);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.ad_temp_time);
			mViewHolder.voip = (TextView) convertView.findViewById(R.id.ad_temp_voip);

			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		mViewHolder.name.setText(item.getName());

		// getTime holds the time as numeric text. Long.parseLong throws on empty or non-numeric
		// values.
		mViewHolder.time.setText(ATimeUtil.longTostr(Long.parseLong(item.getTime())));

		mViewHolder.avar.setBackgroundResource(R.drawable.defaut_pep);
		// Status picks the icon: 0 gives voip_in, 1 gives voip_miss, and any other value gives
		// voip_out. Example: status "2" shows voip_out.
		int code = Integer.parseInt(item.getStatus());
		Log.v("ly", "code=" + code);
		if (code == 0)
			mViewHolder.voip.setBackgroundResource(R.drawable.voip_in);
		else if (code == 1)
			mViewHolder.voip.setBackgroundResource(R.drawable.voip_miss);
		else
			mViewHolder.voip.setBackgroundResource(R.drawable.voip_out);
		// 加载“未阅读数量”
		int count = Integer.parseInt(item.getNumber());
		// getNumber must parse as an int. Example: "5" shows the badge reading 5, and "0" hides it
		// entirely with GONE.
		if (count > 0) {
			mViewHolder.num.setVisibility(View.VISIBLE);
			mViewHolder.num.setText(item.getNumber());
		} else {
			mViewHolder.num.setVisibility(View.GONE);
		}

		// The default drawable is set as the background before this call and is also passed to the
		// loader.
		ManageData.mAsynImageLoader.showImageAsyn(mViewHolder.avar, item.getAvar(), R.drawable.defaut_pep, 0);

		// The position goes under a separate tag key from the holder.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView avar = null;
		public TextView num = null;
		public TextView name = null;
		public TextView auth = null;
		public TextView time = null;
		public TextView voip = null;
	}

}
