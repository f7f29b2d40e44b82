/*
 * Binds the group list to item_scfz rows for SCBJActivity; each row shows a name and a delete
 * control. SCBJActivity replaces mlist after each fetch and calls notifyDataSetChanged. The delete
 * control carries its row's group id and name as view tags. Tapping it opens a confirm dialog
 * whose commit button hands the id to SCBJActivity.deletGroup.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.sc.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.a.SCBJActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;

import java.util.ArrayList;

public class SCBJAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by SCBJActivity's list callback; getView reads it by position.
     */
    public ArrayList<SCGroup> mlist = new ArrayList<SCGroup>();
    private SCGroup item = null;
    private ViewHolder mViewHolder = null;
    public Context mContext = null;
    private SCBJActivity scbjActivity = null;
    public View footerView;
    public ListView mListView;


    public SCBJAdapter(Context c, SCBJActivity scbjActivity, ListView listview) {
        mContext = c;
        CommonUtil.listClear(mlist);
        mListView = listview;
        this.scbjActivity = scbjActivity;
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

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scfz, null);
            mViewHolder = new ViewHolder();
            mViewHolder.scfz_img = (LinearLayout) convertView.findViewById(R.id.scfz_delete);
            mViewHolder.scfz_name = (TextView) convertView.findViewById(R.id.scfz_name);
            convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
        }

        item = mlist.get(position);
        // The click reads the id and name from the control's tags, not from the item field. item
        // is overwritten by every later getView call and would name whichever row was bound last.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View img) {
                switch (img.getId()) {
                    case R.id.scfz_delete:
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        // Inflated through the activity's inflater with the dialog_delete layout;
                        // commit deletes the group and closes the dialog, while cancel only closes
                        // it.
                        View deleteView = scbjActivity.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                        View.OnClickListener onClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.create_commit:
                                        scbjActivity.deletGroup(img.getTag(R.id.Adapter_Tag_FzId).toString());
                                        dialog.dismiss();
                                        break;
                                    case R.id.create_cancel:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        TextView tv = (TextView) deleteView.findViewById(R.id.delete_title);
                        tv.setText("确定要删除分组 " + img.getTag(R.id.Adapter_Tag_FzName) + " 吗？");
                        deleteView.findViewById(R.id.create_commit).setOnClickListener(onClick);
                        deleteView.findViewById(R.id.create_cancel).setOnClickListener(onClick);
                        dialog.setView(deleteView);
                        dialog.show();
                        break;
                }
            }
        };
        mViewHolder.scfz_img.setOnClickListener(onClick);
        // The tags are rewritten on each bind so a recycled row's control always points at its
        // current group.
        mViewHolder.scfz_img.setTag(R.id.Adapter_Tag_FzId, item.getGroupID());
        mViewHolder.scfz_img.setTag(R.id.Adapter_Tag_FzName, item.getGroupName());


        convertView.setTag(R.id.Adapter_Tag_Position, position);
        mViewHolder.scfz_name.setText(item.getGroupName());
        return convertView;
    }


    /**
     * Holds the two row views so they are looked up only when a row is inflated.
     */
    public static class ViewHolder {
        public LinearLayout scfz_img = null;
        public TextView scfz_name = null;
    }
}
