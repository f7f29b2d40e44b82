package com.yn.jxsh.citton.jy.v1_1.ui.sc.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;

import java.util.ArrayList;

/**
 * 收藏分组弹出列表：行的 tag 为分组 id，Adapter_Tag_MyGname 为分组名
 */
public class FlPopAdapter extends BaseAdapter {
	public ArrayList<SCGroup> mlist = new ArrayList<SCGroup>();
	public Context mContext = null;

	public FlPopAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_scfz, null);
		}
		SCGroup item = mlist.get(position);
		((TextView) convertView.findViewById(R.id.pop_scfz_name)).setText(item.getGroupName());
		convertView.setTag(item.getGroupID());
		convertView.setTag(R.id.Adapter_Tag_MyGname, item.getGroupName());
		return convertView;
	}
}
