/*
 * Renders a call-history list, one row per VoipMessage in mlist. Each row shows the call date, the
 * clock time, the direction and a duration or outcome text derived from the status code. Row views
 * are recycled through a ViewHolder kept under a tag key. A date header is shown only on the first
 * row and on rows whose day differs from the row before. Grouping therefore depends on mlist being
 * ordered by date.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.util.ArrayList;

public class VoipMessageAdapter extends BaseAdapter {

	public Context mContext;

	public ArrayList<VoipMessage> mlist = new ArrayList<VoipMessage>();

	private VoipMessage item = null;

	private ViewHolder mViewHolder = null;

	public VoipMessageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_voip, null);
			mViewHolder = new ViewHolder();
			mViewHolder.timell = convertView.findViewById(R.id.timell);
			mViewHolder.dtime = (TextView) convertView.findViewById(R.id.dtime);
			mViewHolder.stime = (TextView) convertView.findViewById(R.id.stime);
			mViewHolder.statu = (TextView) convertView.findViewById(R.id.status);
			mViewHolder.duration = (TextView) convertView.findViewById(R.id.duration);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		Log.v("ly", "time =" + item.getTime());
		// The stored time is in milliseconds, the same unit as System.currentTimeMillis, so all
		// three date strings below are comparable.
		long ll = Long.parseLong(item.getTime());
		String time = ATimeUtil.longtoDate(ll);
		String ntime = ATimeUtil.longtoDate(System.currentTimeMillis());
		// 24 * 3600 * 1000 = 86,400,000 ms is one day and fits in an int. Subtracting it from now
		// gives yesterday's date string.
		String ostime = ATimeUtil.longtoDate(System.currentTimeMillis() - 24 * 3600 * 1000);
		// Dates are compared as formatted strings. A call from earlier today gets the today label,
		// and a call from yesterday gets the yesterday label. Any older call shows its date.
		if (ntime.equals(time)) {
			mViewHolder.dtime.setText("今天");
		} else if (ostime.equals(time)) {
			mViewHolder.dtime.setText("昨天");
		} else
			mViewHolder.dtime.setText(time);
		mViewHolder.stime.setText(ATimeUtil.longtoTime(ll));
		int code = Integer.parseInt(item.getStatus());
		// Status codes 0 and 1 are labelled as incoming calls, and every other code is labelled as
		// outgoing.
		if (code == 1 || code == 0)
			mViewHolder.statu.setText("呼入");
		else
			mViewHolder.statu.setText("呼出");

		// The colour is reset to black first because code 1 turns it red, and a recycled row would
		// otherwise keep that red.
		mViewHolder.duration.setTextColor(mContext.getResources().getColor(R.color.black));
		if (code == 0 || code == 4) {// 通话成功
			mViewHolder.duration.setText(item.getDuration() + " " + "秒");
		} else if (code == 1) {// 未接
			mViewHolder.duration.setText("未接");
			mViewHolder.duration.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (code == 2) {// 对方已拒绝通话
			mViewHolder.duration.setText("对方拒接");
		} else if (code == 3) {// 已取消
			mViewHolder.duration.setText("已取消");
		}
		// Show the date header only when the day differs from the previous entry
		if (position - 1 >= 0) {
			// This compares with the previous list entry, not with the previously bound view.
			// Example: two calls on the same day at positions 3 and 4 leave position 4's header
			// hidden.
			long otherTime = Long.parseLong(mlist.get(position - 1).getTime());
			String xtime = ATimeUtil.longtoDate(otherTime);
			if (time.equals(xtime))
				mViewHolder.timell.setVisibility(View.GONE);
			else mViewHolder.timell.setVisibility(View.VISIBLE);
		}
		// The first row has no previous entry, so its header is always shown.
		if (position == 0) {
			mViewHolder.timell.setVisibility(View.VISIBLE);
		}
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	public static class ViewHolder {
		public TextView duration = null;
		public TextView statu = null;
		public TextView stime = null;
		public TextView dtime = null;
		public View timell = null;
	}

}
