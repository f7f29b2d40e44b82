/*
 * Binds a list of FileObject entries to rows of the ad_file_dialog layout for a ListView, showing
 * each entry's name, path and icon. Rows are reused through a ViewHolder kept in a view tag. Each
 * bind first resets the icon to a placeholder and then sets the real one, so a recycled row never
 * keeps the previous entry's image.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.FileObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;

import java.util.ArrayList;

public class FileExplorerAdapter extends BaseAdapter {
	public Context mContext = null;
	/**
	 * Callers fill this list directly and then call notifyDataSetChanged; getView indexes into it
	 * by position.
	 */
	public ArrayList<FileObject> mlist = new ArrayList<FileObject>();
	/**
	 * item and mViewHolder are scratch fields that every getView call overwrites, so they hold
	 * nothing between calls.
	 */
	private FileObject item = null;
	private ViewHolder mViewHolder = null;

	public FileExplorerAdapter(Context context) {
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
		item = (FileObject) this.mlist.get(position);
		mViewHolder = null;
		// A recycled row already carries its holder under the Adapter_Tag_ViewHolder key, so its
		// child views need not be looked up again.
		if (convertView != null) {
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_file_dialog, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mimgiv = (ImageView) convertView.findViewById(R.id.filedialogitem_img);
			mViewHolder.mnametv = (TextView) convertView.findViewById(R.id.filedialogitem_name);
			mViewHolder.mpathtv = (TextView) convertView.findViewById(R.id.filedialogitem_path);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		this.ClearCache(mViewHolder, item, position);

		mViewHolder.mnametv.setText(item.getFileName());
		mViewHolder.mpathtv.setText(item.getFilePath());
		// Entries marked with the ad_mf_img resource get a bitmap read from their own file path
		// instead of the static drawable.
		if (item.getFileResid() == R.drawable.ad_mf_img) {
			mViewHolder.mimgiv.setImageBitmap(ImgGetUtil.getCdcardImage(item.getFilePath()));
		} else {
			mViewHolder.mimgiv.setImageResource(item.getFileResid());
		}

		convertView.setTag(R.id.Adapter_Tag_Position, position);

		return convertView;
	}

	private void ClearCache(ViewHolder mViewHolder, FileObject item, int position) {
		mViewHolder.mimgiv.setImageResource(R.drawable.ad_mf_wh);

	}

	public static class ViewHolder {
		public TextView mpathtv = null;
		public TextView mnametv = null;
		public ImageView mimgiv = null;
	}
}
