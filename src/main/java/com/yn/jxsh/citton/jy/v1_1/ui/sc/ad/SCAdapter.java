/*
 * Binds a list of OTZGGListObject entries to rows of the ad_sc layout for SCActivity. The Context
 * passed in must be an SCActivity, since row clicks cast it. getView reuses a ViewHolder kept in
 * the row's tag, resets the attachment icon, fills the text fields from the item and picks a badge
 * color from the item's type code. Tapping a row's qxll area calls back into SCActivity for that
 * item and empties this adapter's list. The fields item and mViewHolder are scratch state
 * rewritten on every getView call.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.sc.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGFUJIANObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.a.SCActivity;

import java.util.ArrayList;

import net.arnx.jsonic.JSON;

public class SCAdapter extends BaseAdapter {

    /**
     * Public so the owning activity can fill or replace it; getView indexes it directly by
     * position.
     */
    public ArrayList<OTZGGListObject> mlist = new ArrayList<OTZGGListObject>();
    private OTZGGListObject item = null;
    private ViewHolder mViewHolder = null;
    public Context mContext = null;

    public SCAdapter(Context c) {
        mContext = c;
        CommonUtil.listClear(mlist);
    }

    public int getCount() {
        // A null list counts as empty.
        return mlist == null ? 0 : mlist.size();
    }

    public Object getItem(int position) {
        return position > getCount() ? null : mlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        item = mlist.get(position);
        mViewHolder = null;
        // A recycled row already carries its ViewHolder under Adapter_Tag_ViewHolder, so the child
        // views are looked up only when a row is newly inflated.
        if (convertView != null) {
            mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_sc, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mfyiv = (ImageView) convertView.findViewById(R.id.ad_tzgg_fjiv);
            mViewHolder.mqxll = (LinearLayout) convertView.findViewById(R.id.ad_tzgg_qxll);
            mViewHolder.mtittv = (TextView) convertView.findViewById(R.id.ad_tzgg_tittv);
            mViewHolder.mtypetv = (TextView) convertView.findViewById(R.id.ad_tzgg_typetv);
            mViewHolder.mbmtv = (TextView) convertView.findViewById(R.id.ad_tzgg_bmtv);
            mViewHolder.mzztv = (TextView) convertView.findViewById(R.id.ad_tzgg_zztv);
            mViewHolder.mtimetv = (TextView) convertView.findViewById(R.id.ad_tzgg_timetv);
            mViewHolder.mzwtv = (TextView) convertView.findViewById(R.id.ad_tzgg_zwtv);


            convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
        }
        // Must run before the attachment check: a recycled row may still show the icon from an
        // earlier item, and the check below only ever turns it on.
        ClearCache(mViewHolder, item, position);

        // A new listener is made on each bind and captures the final position, so a click acts on
        // the row it was bound for even after the view is reused.
        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Sets SCActivity.pg to 0, then passes this row's getAnId value and the string
                    // "0" to SCActivity.TZGGSCRunnable. It then clears the list and redraws, so
                    // the rows vanish at once. The id is read before the clear, after which
                    // get(position) would fail.
                    case R.id.ad_tzgg_qxll:
                        ((SCActivity) mContext).pg = 0;
                        ((SCActivity) mContext).TZGGSCRunnable(mlist.get(position).getAnId(),"0");
                        mlist.clear();
                        notifyDataSetChanged();
                        break;
                }
            }
        };


        mViewHolder.mqxll.setOnClickListener(onClick);


        // extra is decoded as JSON into an OTZGGFUJIANObject; if its file value converts to an
        // integer above 0, for example "2" giving 2, the icon is shown. A null extra or JSON that
        // fails to decode throws, the exception is swallowed, and the icon stays invisible.
        try {
            Object temp = item.getExtra();
            OTZGGFUJIANObject obj = JSON.decode(temp.toString(), OTZGGFUJIANObject.class);
            if (CommonUtil.objectToInteger(obj.getFile(), 0) > 0) {
                mViewHolder.mfyiv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // Type codes "1" through "16" each set the badge text to the type name and a matching tzgg
        // color. Any other code leaves the badge text and background as the reused view last had
        // them.
        if (CommonUtil.strEqualstr2("1", item.getType())) {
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

        mViewHolder.mtittv.setText(item.getTitle());
        mViewHolder.mbmtv.setText(item.getGname());
        mViewHolder.mzztv.setText(item.getUserName());
        mViewHolder.mtimetv.setText(item.getCrtTime());
        mViewHolder.mzwtv.setText(item.getAuth());
        // Stored on every bind so the position tag matches the current row, even on a recycled
        // view.
        convertView.setTag(R.id.Adapter_Tag_Position, position);
        return convertView;
    }

    /**
     * Takes item and position but only hides the attachment icon.
     */
    private void ClearCache(ViewHolder mViewHolder, OTZGGListObject item, int position) {
        mViewHolder.mfyiv.setVisibility(View.INVISIBLE);

    }

    /**
     * Caches the row's child views so findViewById runs only once for each inflated row.
     */
    public static class ViewHolder {
        public LinearLayout mqxll = null;
        public ImageView mfyiv = null;
        public TextView mtittv = null;
        public TextView mtypetv = null;
        public TextView mbmtv = null;
        public TextView mzztv = null;
        public TextView mtimetv = null;
        public TextView mzwtv = null;

    }


}
