package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.R;

/**
 * 表情页的格子：ids 每行第 0 列为图片资源 id
 */
public class MGridViewAdapter extends BaseAdapter {
	private Context mContext = null;
	private String[][] mIds = null;

	public MGridViewAdapter(Context context, String[][] ids) {
		mContext = context;
		mIds = ids;
	}

	@Override
	public int getCount() {
		return mIds == null ? 0 : mIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_face, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.face_img);
		img.setImageResource(Integer.parseInt(mIds[position][0]));
		return convertView;
	}
}
