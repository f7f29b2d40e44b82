/*
 * Adapter that lists OTZGGListObject entries with title, type label, group name, user name and
 * creation time. Each item's extra is decoded with JSONIC into an OTZGGFUJIANObject, and the
 * attachment icon is shown only when its file count is above zero. Type strings "1" through "16"
 * each pick a tzgg_* background color for the label, which shows getTypeName. Tapping a row opens
 * EditFBActivity with the entry's anId, type and type name, so the context must be an FBActivity.
 * ClearCache hides the attachment icon at the start of every bind, so recycled rows do not keep
 * it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.ad;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGFUJIANObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.EditFBActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FBActivity;

import java.util.ArrayList;

import net.arnx.jsonic.JSON;

public class FBAdapter extends BaseAdapter {
// -------- Properties --------
	public Context mContext;

	/**
	 * Filled by the caller. getView reads it by position directly.
	 */
	public ArrayList<OTZGGListObject> mlist = new ArrayList<OTZGGListObject>();
	private OTZGGListObject item = null;
	private ViewHolder mViewHolder = null;

	// -------- Adapter Constructor --------
	public FBAdapter(Context context) {
		this.mContext = context;
		CommonUtil.listClear(mlist);
	}

	// -------- Adapter Override Function --------
	@Override
	public int getCount() {
		return (null == mlist ? 0 : mlist.size());
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return (position >= getCount() ? null : mlist.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Overwritten on every call. The click listener reads mlist.get(position) instead of this
		// field.
		item = mlist.get(position);
		mViewHolder = null;

		// ==== Reuse Cache From ViewHolder Or Init ViewHolder. ====
		if (null != convertView) {
			// ==== Reuse ====
			mViewHolder = (ViewHolder) convertView
					.getTag(R.id.Adapter_Tag_ViewHolder);
		} else {
			// ==== Init ViewHolder. ====
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ad_my_fb, null);

			// Built once per inflated view and stored under R.id.Adapter_Tag_ViewHolder, so
			// recycled views skip the findViewById lookups.
			mViewHolder = new ViewHolder();

			mViewHolder.mfyiv = (ImageView) convertView
					.findViewById(R.id.ad_tzgg_fjiv);
			mViewHolder.mfbll = (LinearLayout) convertView
					.findViewById(R.id.ad_mf_fb_mll);
			mViewHolder.mtittv = (TextView) convertView
					.findViewById(R.id.ad_tzgg_tittv);
			mViewHolder.mtypetv = (TextView) convertView
					.findViewById(R.id.ad_tzgg_typetv);
			mViewHolder.mbmtv = (TextView) convertView
					.findViewById(R.id.ad_tzgg_bmtv);
			mViewHolder.mzztv = (TextView) convertView
					.findViewById(R.id.ad_tzgg_zztv);
			mViewHolder.mtimetv = (TextView) convertView
					.findViewById(R.id.ad_tzgg_timetv);

			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		// Hides the attachment icon before this item's extra is checked. The icon then appears
		// only when the decode below succeeds.
		ClearCache(mViewHolder, item, position);
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.ad_mf_fb_mll:
					CTApplication.getInstance().ToastKaihatsu(mContext,
							position + " " + "ad_mf_fb_mll！");
					// EditFBActivity receives the keys anId, type and name. The name extra carries
					// getTypeName, not the title.
					Intent i = new Intent(mContext, EditFBActivity.class);
					i.putExtra("anId", mlist.get(position).getAnId());
					i.putExtra("type", mlist.get(position).getType());
					i.putExtra("name", mlist.get(position).getTypeName());
					((FBActivity)mContext).startActivity(i);
					break;

				}
			}
		};

		// Any failure leaves the icon hidden from ClearCache: a null extra, JSON that does not
		// decode, or a count of zero. For example, a file value of 2 shows the icon, while a value
		// that objectToInteger cannot convert falls back to the 0 passed in.
		try {
			Object temp = item.getExtra();
			OTZGGFUJIANObject obj = JSON.decode(temp.toString(),
					OTZGGFUJIANObject.class);
			if (CommonUtil.objectToInteger(obj.getFile(), 0) > 0) {
				mViewHolder.mfyiv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// missing or unparsable extra: attachment icon stays hidden
		}

		
		// Only the row container is clickable; the listener ignores any other view id.
		mViewHolder.mfbll.setOnClickListener(onClick);

		// Each branch sets the same text and a different color. A type outside "1" to "16" sets
		// neither, so the label keeps whatever text and background the recycled view last had.
		if (CommonUtil.strEqualstr2("1", item.getType())) {// mtypetv
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_tz);
		} else if (CommonUtil.strEqualstr2("2", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_gg);
		} else if (CommonUtil.strEqualstr2("3", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_hy);
		} else if (CommonUtil.strEqualstr2("4", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_hd);
		} else if (CommonUtil.strEqualstr2("5", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_5);
		} else if (CommonUtil.strEqualstr2("6", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_6);
		} else if (CommonUtil.strEqualstr2("7", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_7);
		} else if (CommonUtil.strEqualstr2("8", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_8);
		} else if (CommonUtil.strEqualstr2("9", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_9);
		} else if (CommonUtil.strEqualstr2("10", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_10);
		} else if (CommonUtil.strEqualstr2("11", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_11);
		} else if (CommonUtil.strEqualstr2("12", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_12);
		} else if (CommonUtil.strEqualstr2("13", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_13);
		} else if (CommonUtil.strEqualstr2("14", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_14);
		} else if (CommonUtil.strEqualstr2("15", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_15);
		} else if (CommonUtil.strEqualstr2("16", item.getType())) {
			mViewHolder.mtypetv.setText(item.getTypeName());
			mViewHolder.mtypetv.setBackgroundResource(R.color.tzgg_16);
		}
		// Set unconditionally on every bind, so recycled rows never keep old text in these fields.
		mViewHolder.mtittv.setText(item.getTitle());
		mViewHolder.mbmtv.setText(item.getGname());
		mViewHolder.mzztv.setText(item.getUserName());
		mViewHolder.mtimetv.setText(item.getCrtTime());

		// Stored under a separate id key so the position tag does not overwrite the ViewHolder
		// tag.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	/**
	 * Tags the view with the URL and hands loading to the shared async image loader in ManageData.
	 */
	private void SetImage(String imgUrl, ImageView imgView, int resMode,
			int sizeMode) {
		imgView.setTag(imgUrl);

		// ==== Global Cache ====
		CTApplication.getManageData();
		ManageData.mAsynImageLoader.showImageAsyn(imgView, imgUrl, resMode,
				sizeMode);
	}

	/**
	 * Only the attachment icon is reset. The type label's text and background are not touched
	 * here.
	 */
	private void ClearCache(ViewHolder mViewHolder, OTZGGListObject item,
			int position) {
		mViewHolder.mfyiv.setVisibility(View.INVISIBLE);

	}

	// -------- Inner Class Define --------
	public static class ViewHolder {
		public LinearLayout mfbll ;
		
		public ImageView mfyiv = null;

		public TextView mtittv = null;
		public TextView mtypetv = null;
		public TextView mbmtv = null;
		public TextView mzztv = null;
		public TextView mtimetv = null;

	}

}
