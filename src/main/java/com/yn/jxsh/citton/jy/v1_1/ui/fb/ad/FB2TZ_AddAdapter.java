/*
 * Adapter that shows each OTZGGPB2_GLObject as a row with a name, a select toggle, and an "all"
 * toggle that appears only for items whose type is "1". Row state lives in two places. The
 * drawable id stored as the tag of myxtv or malliv tells the click handler which way to flip. The
 * item's selet and all flags let getView rebuild the row after it is recycled. Each bind first
 * resets the row with ClearCache and then applies the item's flags. The select toggle also calls
 * showFHSJ or showTJ on the context, so the context must be a FaBu2tz_AddActivity.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.ad;

import android.content.Context;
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
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2tz_AddActivity;

import java.util.ArrayList;

public class FB2TZ_AddAdapter extends BaseAdapter {
// -------- Properties --------
	public Context mContext;

	/**
	 * Filled by the caller. getView indexes it directly, so every position the list asks for must
	 * exist here.
	 */
	public ArrayList<OTZGGPB2_GLObject> mlist = new ArrayList<OTZGGPB2_GLObject>();
	/**
	 * Overwritten on every getView call. The click listener does not read it; it re-reads
	 * mlist.get(position) instead.
	 */
	private OTZGGPB2_GLObject item = null;
	private ViewHolder mViewHolder = null;
	public int clickPosition = -1;

	// -------- Adapter Constructor --------
	public FB2TZ_AddAdapter(Context context) {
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
		// When a recycled convertView arrives, its ViewHolder comes from the tag; otherwise the
		// layout is inflated and the views are looked up once.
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
					R.layout.ad_fb2tz_add, null);

			mViewHolder = new ViewHolder();
			mViewHolder.myxtv = (TextView) convertView
					.findViewById(R.id.a_fb2tz_add_yxtv);
			mViewHolder.mnametv = (TextView) convertView
					.findViewById(R.id.ad_fb2tz_add_nametv);
			mViewHolder.mxzll = (LinearLayout) convertView
					.findViewById(R.id.a_fb2tz_add_yxll);
			mViewHolder.mallll = (LinearLayout) convertView
					.findViewById(R.id.ad_fb2tz_add_allll);
			mViewHolder.malliv = (ImageView) convertView
					.findViewById(R.id.ad_fb2tz_add_alliv);

			// Tags are keyed by resource id, so the holder and the position tag set at the end of
			// getView share the view without clashing.
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		// Resets the row to unselected before the item's flags are applied, so a recycled view
		// never shows another item's toggles.
		ClearCache(mViewHolder, item, position);

		mViewHolder.mnametv.setText(item.getAname());

		// Final copies let the anonymous listener reach this row's views.
		final LinearLayout templl = mViewHolder.mallll;
		final ImageView tempiv = mViewHolder.malliv;
		final TextView temptv = mViewHolder.myxtv;

		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.a_fb2tz_add_yxll:
					CTApplication.getInstance().ToastKaihatsu(mContext,
							"a_fb2tz_add_yxll");
					// ClearCache sets this tag on every bind, so it always holds a drawable id
					// here. item_2 means selected: tapping it deselects, hides the all-row and
					// clears both flags.
					if ((int) temptv.getTag() == R.drawable.a_fb_add_item_2) {
						((FaBu2tz_AddActivity) mContext).showFHSJ();
						templl.setVisibility(View.INVISIBLE);
						temptv.setTag(R.drawable.a_fb_add_item_1);
						temptv.setBackgroundResource(R.drawable.a_fb_add_item_1);
						mlist.get(position).setSelet(false);
						mlist.get(position).setAll(false);
					} else {
						((FaBu2tz_AddActivity) mContext).showTJ();
						// Selecting shows the all-row only for type "1". It always resets all to
						// true with the jxs icon, even when the row stays hidden.
						if (CommonUtil.strEqualstr2("1", mlist.get(position)
								.getType())) {
							templl.setVisibility(View.VISIBLE);
						} else {
							templl.setVisibility(View.INVISIBLE);
						}
						temptv.setTag(R.drawable.a_fb_add_item_2);
						temptv.setBackgroundResource(R.drawable.a_fb_add_item_2);
						mlist.get(position).setSelet(true);
						tempiv.setTag(R.drawable.a_fb_add_jxs);
						tempiv.setImageResource(R.drawable.a_fb_add_jxs);
						mlist.get(position).setAll(true);
					}
					break;
				case R.id.ad_fb2tz_add_allll:
					CTApplication.getInstance().ToastKaihatsu(mContext,
							"ad_fb2tz_add_allll");
					// Flips all between jxs (true) and bbm (false), keeping the tag, the icon and
					// the flag in step.
					if ((int) tempiv.getTag() == R.drawable.a_fb_add_jxs) {
						tempiv.setTag(R.drawable.a_fb_add_bbm);
						tempiv.setImageResource(R.drawable.a_fb_add_bbm);
						mlist.get(position).setAll(false);
					} else {
						tempiv.setTag(R.drawable.a_fb_add_jxs);
						tempiv.setImageResource(R.drawable.a_fb_add_jxs);
						mlist.get(position).setAll(true);
					}
					break;
				}
			}
		};

		// One listener serves both views and dispatches on the clicked view's id.
		mViewHolder.mallll.setOnClickListener(onClick);
		mViewHolder.mxzll.setOnClickListener(onClick);
		// Unselected items keep ClearCache's defaults. A selected type "1" item with all false
		// shows bbm; with all true it keeps the jxs icon from ClearCache.
		if (item.isSelet()) {
			mViewHolder.myxtv.setTag(R.drawable.a_fb_add_item_2);
			mViewHolder.myxtv
					.setBackgroundResource(R.drawable.a_fb_add_item_2);
			if (CommonUtil.strEqualstr2("1", item.getType())) {
				mViewHolder.mallll.setVisibility(View.VISIBLE);
				if (!item.isAll()) {
					mViewHolder.malliv.setTag(R.drawable.a_fb_add_bbm);
					mViewHolder.malliv.setImageResource(R.drawable.a_fb_add_bbm);
				}
			} else {
				mViewHolder.mallll.setVisibility(View.INVISIBLE);
			}
		}

		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}

	/**
	 * Tags the view with the URL and hands loading to the shared async loader held by ManageData.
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
	 * Defaults are all-row hidden, all icon jxs and select background item_1, and each tag matches
	 * its drawable so the click handler reads a consistent state.
	 */
	private void ClearCache(ViewHolder mViewHolder, OTZGGPB2_GLObject item,
			int position) {
		mViewHolder.mallll.setVisibility(View.INVISIBLE);
		mViewHolder.malliv.setTag(R.drawable.a_fb_add_jxs);
		mViewHolder.malliv.setImageResource(R.drawable.a_fb_add_jxs);
		mViewHolder.myxtv.setTag(R.drawable.a_fb_add_item_1);
		mViewHolder.myxtv.setBackgroundResource(R.drawable.a_fb_add_item_1);
	}

	// -------- Inner Class Define --------
	public static class ViewHolder {
		public LinearLayout mxzll = null;
		public ImageView malliv = null;
		public TextView myxtv = null;
		public LinearLayout mallll = null;
		public TextView mnametv = null;
	}

}
