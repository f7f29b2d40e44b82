/*
 * Renders conversation summaries from mlist, one row per XLMessage. Each row shows the name, the
 * formatted time, the message with emoticons expanded by ExpressionUtil, an unread badge and an
 * asynchronously loaded avatar. getView reuses the ViewHolder stored in a recycled row's tag, or
 * inflates ad_tempmsg and stores a new holder. It refills every shown field on each call.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.wxapi.ExpressionUtil;

import java.util.ArrayList;

public class TempMessageAdapter extends BaseAdapter {

	public Context mContext;

	public ArrayList<XLMessage> mlist = new ArrayList<XLMessage>();

	/**
	 * item and mViewHolder are overwritten at the start of every getView call and only describe
	 * the row being bound at that moment.
	 */
	private XLMessage item = null;

	private ViewHolder mViewHolder = null;

	public TempMessageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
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
			// The holder is found under the same tag key set when the row was first inflated, so
			// convertView must be a row this adapter created.
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_tempmsg, null);
			mViewHolder = new ViewHolder();
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.ad_temp_img);
			mViewHolder.num = (TextView) convertView.findViewById(R.id.ad_temp_num);
			mViewHolder.name = (TextView) convertView.findViewById(R.id.ad_temp_name);
			mViewHolder.time = (TextView) convertView.findViewById(R.id.ad_temp_time);
			mViewHolder.msg = (TextView) convertView.findViewById(R.id.ad_temp_msg);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		mViewHolder.name.setText(item.getName());

		mViewHolder.time.setText(ATimeUtil.longTostr(item.getMsgTime()));

		// Resets the image background so a recycled row does not keep the previous item's
		// background while the avatar loads.
		mViewHolder.img.setBackgroundResource(R.drawable.defaut_pep);

		mViewHolder.msg.setText(ExpressionUtil.getMsgString(item.getMessage(), mContext, mViewHolder.msg));
		// 加载“未阅读数量”
		int count = Integer.parseInt(item.getNumber());
		// getNumber must be numeric text, because parseInt throws on null or other text. Example:
		// "3" shows the badge with 3, and "0" hides it with GONE so the row leaves no gap.
		if (count > 0) {
			mViewHolder.num.setVisibility(View.VISIBLE);
			mViewHolder.num.setText(item.getNumber());
		} else {
			mViewHolder.num.setVisibility(View.GONE);
		}

		ManageData.mAsynImageLoader.showImageAsyn(mViewHolder.img, item.getAvar(), R.drawable.defaut_pep, 0);

		// Stores the row's position on the view under its own tag key, separate from the holder.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView img = null;
		public TextView num = null;
		public TextView name = null;
		public TextView auth = null;
		public TextView time = null;
		public TextView msg = null;
	}

}
