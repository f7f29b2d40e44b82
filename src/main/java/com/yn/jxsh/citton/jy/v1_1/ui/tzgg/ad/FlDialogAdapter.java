package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;

import java.util.ArrayList;

/**
 * 选择收藏分组：行的 tag 为分组 id，Adapter_Tag_MyImg 为选中标记（开始时不可见）
 */
public class FlDialogAdapter extends BaseAdapter {
	public ArrayList<SCGroup> mlist = new ArrayList<SCGroup>();
	public Context mContext = null;
	/** Group id whose row shows the check mark. */
	public String fid = null;

	public FlDialogAdapter(Context c) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_scfz, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.dialog_scfz_img);
			img.setVisibility(View.INVISIBLE);
			convertView.setTag(R.id.Adapter_Tag_MyImg, img);
		}
		SCGroup item = mlist.get(position);
		((TextView) convertView.findViewById(R.id.dialog_scfz_name)).setText(item.getGroupName());
		((ImageView) convertView.getTag(R.id.Adapter_Tag_MyImg)).setVisibility(item.getGroupID().equals(fid) ? View.VISIBLE : View.INVISIBLE);
		convertView.setTag(item.getGroupID());
		return convertView;
	}
}
