/*
 * Binds OFileObject entries to rows of the ad_mf1_file layout, showing a type icon, a name and a
 * time. The public isBJMode flag switches every row between a plain view and one that shows a
 * per-item selection icon. The flag is read at bind time, so callers change it and then call
 * notifyDataSetChanged to redraw. Rows are reused through a ViewHolder kept in a view tag.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;

import java.util.ArrayList;

public class MF1Adapter extends BaseAdapter {
	public Context mContext = null;
	public boolean isBJMode = false;
	public ArrayList<OFileObject> mlist = new ArrayList<OFileObject>();
	private OFileObject item = null;
	private ViewHolder mViewHolder = null;

	public MF1Adapter(Context context) {
		this.mContext = context;
		CommonUtil.listClear(this.mlist);
	}

	@Override
	public int getCount() {
		return (mlist == null ? 0 : mlist.size());
	}

	@Override
	public Object getItem(int position) {
		return (position > this.getCount() ? null : mlist.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		item = (OFileObject) this.mlist.get(position);
		mViewHolder = null;
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_mf1_file, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mTypeiv = (ImageView) convertView.findViewById(R.id.ad_mf_tiv);
			mViewHolder.mNametv = (TextView) convertView.findViewById(R.id.ad_mf_ntv);
			mViewHolder.mTimetv = (TextView) convertView.findViewById(R.id.ad_mf_timetv);

			mViewHolder.mBJll = (LinearLayout) convertView.findViewById(R.id.ad_mf_file_bjll);
			mViewHolder.mBJiv = (ImageView) convertView.findViewById(R.id.ad_mf_bjiv);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		// Resets the type icon to ic_launcher before setLoacalImag fills it from the item's type
		// and path, so a reused row does not show the old item's icon.
		this.ClearCache(mViewHolder, item, position);

		CommonUtil.setLoacalImag(mViewHolder.mTypeiv, item.getOType(), this.mContext, item.getOPath());

		String name = item.getOName();

		mViewHolder.mNametv.setText(name);
		mViewHolder.mTimetv.setText(item.getOTime());
		if (this.isBJMode) {
			mViewHolder.mBJll.setVisibility(View.VISIBLE);
			if (item.isSelected()) {
				mViewHolder.mBJiv.setImageResource(R.drawable.a_fb_xz);
				// The drawable id is also stored as the icon's tag, so the shown selection state
				// can be read back from the view alone.
				mViewHolder.mBJiv.setTag(R.drawable.a_fb_xz);
			} else {
				mViewHolder.mBJiv.setImageResource(R.drawable.a_fb_wz);
				mViewHolder.mBJiv.setTag(R.drawable.a_fb_wz);
			}
		} else {
			// Leaving the mode clears the selection of each item whose row is bound. Rows bound
			// after the mode is turned off come back unselected when it is turned on again, while
			// items that were never bound keep their flag.
			item.setSelected(false);
			mViewHolder.mBJll.setVisibility(View.GONE);
		}

		convertView.setTag(R.id.Adapter_Tag_Position, position);

		return convertView;
	}

	private void ClearCache(ViewHolder mViewHolder, OFileObject item, int position) {

		mViewHolder.mTypeiv.setImageResource(R.drawable.ic_launcher);

	}

	public static class ViewHolder {
		public LinearLayout mBJll = null;
		public ImageView mTypeiv = null;
		public TextView mNametv = null;
		public ImageView mBJiv = null;
		public TextView mTimetv = null;
	}
}
