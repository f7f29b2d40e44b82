/*
 * Supplies an Android list with rows for an organization directory, built from the public mlist of
 * TXLObject entries. Entries whose type is "g" render as group rows that open a group's notice
 * screen or its member screen, and every other entry renders as a member row whose detail panel is
 * expanded only when its uid matches currentUid. getView inflates or recycles a row, caches its
 * views in a ViewHolder stored under the Adapter_Tag_ViewHolder tag, then binds data and click
 * listeners. Member actions start a chat, a network call through the ECDevice SDK, or the phone
 * dialer, after checking that both the user and the target have a usable IM account in rid.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.sdk.ECDevice;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallOutActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGMemberActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGTZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;

import java.util.ArrayList;

/**
 * 组织机构适配器
 */
public class ZZJGAdapter extends BaseAdapter {

    /**
     * Backing data, filled by callers directly; each element's getmType decides its row kind, and
     * indexes into this list are what the row views carry in their tags for click handlers.
     */
    public ArrayList<TXLObject> mlist = new ArrayList<TXLObject>();
    public Context mContext;
    /* 布局加载对象 */
    private LayoutInflater mInflater = null;
    /**
     * Scratch reference to the entry being bound, overwritten on every getView call, so the click
     * listeners look entries up in mlist by position instead of reading this field.
     */
    private TXLObject item = null;
    /* 用于判断是否和刚才点击一样的人 */
    public String currentUid = null;
    /**
     * Holder of the row currently being bound, reset at the start of each getView call.
     */
    private ViewHolder mViewHolder = null;

    /**
     * The context is later cast to BaseActivity by group-row clicks, so it must be one for those
     * clicks to work.
     */
    public ZZJGAdapter(Context context) {
        this.mContext = context;
        CommonUtil.listClear(mlist);
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty rather than throwing.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing; negative positions still
        // reach ArrayList.get and throw.
        return position >= getCount() ? null : mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when mlist changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The literal is compared first, so a null type is not an error and falls into member rows
        // (type 1); only "g" gives a group row (type 0).
        return "g".equals(mlist.get(position).getmType()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        item = mlist.get(position);
        int type = getItemViewType(position);
        // Cleared so a holder left over from the previous row is never bound by mistake.
        mViewHolder = null;
        if (convertView == null) {
            switch (type) {
                case 0: {
                    // 每个公司里的讨论组
                    convertView = mInflater.inflate(R.layout.ad_zzjg, null);
                    // Group rows keep only the two clickable sections and the group name.
                    mViewHolder = new ViewHolder();
                    mViewHolder.myyll = (LinearLayout) convertView.findViewById(R.id.ad_zzjg_yyll);
                    mViewHolder.mbmcy = (LinearLayout) convertView.findViewById(R.id.ad_zzjg_bmcy);
                    mViewHolder.mnametv = (TextView) convertView.findViewById(R.id.ad_zzjg_nametv);
                    break;
                }
                case 1: {
                    // 每个人员
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_zzjg_m, null);
                    mViewHolder = new ViewHolder();
                    mViewHolder.nametv = (TextView) convertView.findViewById(R.id.ad_zzjg_nametv);
                    mViewHolder.positiontv = (TextView) convertView.findViewById(R.id.ad_zzjg_positiontv);
                    mViewHolder.imgView = (ImageView) convertView.findViewById(R.id.member_img);
                    mViewHolder.avar = (ImageView) convertView.findViewById(R.id.m_img);
                    mViewHolder.imtv = (TextView) convertView.findViewById(R.id.member_im);
                    mViewHolder.netphonetv = (TextView) convertView.findViewById(R.id.member_net);
                    mViewHolder.phonetv = (TextView) convertView.findViewById(R.id.member_phone);
                    mViewHolder.goneview = (LinearLayout) convertView.findViewById(R.id.member_goneview);
                    mViewHolder.downImg = (LinearLayout) convertView.findViewById(R.id.ad_zzjg_yyll);
                    // The tag mirrors the panel state: "0" collapsed, "1" expanded, kept in step
                    // with its visibility on every bind.
                    mViewHolder.goneview.setTag("0");
                    // The holder is also attached to this section, so code given only the clicked
                    // view can reach the row's other views.
                    mViewHolder.downImg.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
                    break;
                }
                default:
                    break;
            }
            // A keyed tag is used so the holder and the position tag written at the end can sit on
            // the same view together.
            convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
        } else
            mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
        switch (type) {
            case 1:
                // 如果选择的是和刚才一样的人就把它显示
                if (item.getUid().equals(currentUid)) {
                    mViewHolder.goneview.setVisibility(View.VISIBLE);
                    mViewHolder.imgView.setImageResource(R.drawable.member_up);
                    mViewHolder.goneview.setTag("1");
                } else {
                    mViewHolder.goneview.setVisibility(View.GONE);
                    mViewHolder.imgView.setImageResource(R.drawable.member_down);
                    mViewHolder.goneview.setTag("0");
                }
                break;
            default:
                break;
        }
        /* 聊天，网络电话，电话拨号 点击事件 */
        View.OnClickListener onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.member_im:
                        // The SDK must be initialized before chatting; otherwise only a
                        // disconnected message is shown.
                        if (ECDevice.isInitialized()) {
                            // 验证是否输入IM账号
                            if (ManageData.mConfigObject.rid == null || "null".equals(ManageData.mConfigObject.rid)
                                    || "".equals(ManageData.mConfigObject.rid)) {
                                Toast.makeText(mContext, "您还没有IM帐号，请重启软件注册", Toast.LENGTH_SHORT).show();
                            } else {
                                // A rid of null, the text "null" or an empty string counts as
                                // missing, both for the current user and for the target; e.g. a
                                // target rid of "null" shows the waiting message and opens
                                // nothing.
                                int position = (Integer) v.getTag();
                                if (mlist.get(position).getRid() == null || "".equals(mlist.get(position).getRid())
                                        || "null".equals(mlist.get(position).getRid())) {
                                    Toast.makeText(mContext, "对方还没有IM帐号，请等待对方注册", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Equal rids mean the entry is the current user, so chatting
                                    // with oneself is refused.
                                    if (mlist.get(position).getRid().equals(ManageData.mConfigObject.rid)) {
                                        Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The chat screen receives the name, the rid under the key
                                        // "voip" and the avatar under "avar".
                                        Intent intent = new Intent(mContext, ChattingActivity.class);
                                        intent.putExtra("name", mlist.get(position).getUserName());
                                        intent.putExtra("voip", mlist.get(position).getRid());
                                        intent.putExtra("avar", mlist.get(position).getAvatar());
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.member_net:
                        // The network call runs the same three checks, in the same order, before
                        // CallOutActivity is started.
                        if (ECDevice.isInitialized()) {
                            // 验证是否输入IM账号
                            if (ManageData.mConfigObject.rid == null || "null".equals(ManageData.mConfigObject.rid)
                                    || "".equals(ManageData.mConfigObject.rid)) {
                                Toast.makeText(mContext, "您还没有IM帐号，请重启软件注册", Toast.LENGTH_SHORT).show();
                            } else {
                                int ki = (Integer) v.getTag();
                                if (mlist.get(ki).getRid() == null || "".equals(mlist.get(ki).getRid())
                                        || "null".equals(mlist.get(ki).getRid())) {
                                    Toast.makeText(mContext, "对方还没有IM帐号，请等待对方注册", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mlist.get(ki).getRid().equals(ManageData.mConfigObject.rid)) {
                                        Toast.makeText(mContext, "不能和自己通话", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent_net = new Intent(mContext, CallOutActivity.class);
                                        intent_net.putExtra("voip", mlist.get(ki).getRid());
                                        intent_net.putExtra("name", mlist.get(ki).getUserName());
                                        intent_net.putExtra("avar", mlist.get(ki).getAvatar());
                                        mContext.startActivity(intent_net);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // 电话拨号
                    case R.id.member_phone: {
                        // The mobile number wins over the landline; e.g. an empty mobile and a set
                        // landline dials the landline, and if both are missing only a message is
                        // shown. ACTION_DIAL opens the dialer with the number filled in rather
                        // than placing the call.
                        int kp = (Integer) v.getTag();
                        String sphone = mlist.get(kp).getSphone(); // 获取手机号码
                        String phone = mlist.get(kp).getPhone(); // 获取固定电话
                        // 如果没有手机号码就获取固定电话号码
                        if (sphone != null && !"null".equals(sphone) && !"".equals(sphone)) {
                            Intent intent_phone = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                                    + sphone));
                            mContext.startActivity(intent_phone);
                        } else if (phone != null && !"null".equals(phone) && !"".equals(phone)) {
                            Intent intent_phone = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
                                    + phone));
                            mContext.startActivity(intent_phone);
                        } else {
                            Toast.makeText(mContext, "对方没有注册电话", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
            }
        };
        switch (type) {
            // leadFlg "0" hides the group-message section with INVISIBLE, which keeps its space so
            // the row layout does not shift; any other value, null included, shows it.
            case 0:
                // 判断是否是领导，如果不是就隐藏群消息
                if ("0".equals(item.getLeadFlg()))
                    mViewHolder.myyll.setVisibility(View.INVISIBLE);
                else
                    mViewHolder.myyll.setVisibility(View.VISIBLE);
                // 公司组织架构
                View.OnClickListener click = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                        // 讨论组讨论群
                            case R.id.ad_zzjg_yyll:
                                // Reads the entry through the getView position captured by this
                                // listener, and starts the notice screen with the group id, name
                                // and leadFlg.
                                Intent intent_tzgg = new Intent(mContext, ZZJGTZGGActivity.class);
                                intent_tzgg.putExtra("pubGid", mlist.get(position).getGid());
                                intent_tzgg.putExtra("pubGname", mlist.get(position).getGname());
                                intent_tzgg.putExtra("leadFlg", mlist.get(position).getLeadFlg());
                                ((BaseActivity) mContext).startActivity(intent_tzgg);
                                break;
                            // 注册用户部门成员
                            case R.id.ad_zzjg_bmcy:
                                // The member screen takes the group name under "gName", a
                                // different key from the notice screen's "pubGname".
                                Intent intent_member = new Intent(mContext, ZZJGMemberActivity.class);
                                intent_member.putExtra("pubGid", mlist.get(position).getGid());
                                intent_member.putExtra("gName", mlist.get(position).getGname());
                                ((BaseActivity) mContext).startActivity(intent_member);
                                break;
                        }
                    }
                };
                mViewHolder.mnametv.setText(item.getGname());
                mViewHolder.myyll.setOnClickListener(click);
                mViewHolder.mbmcy.setOnClickListener(click);
                convertView.setTag(R.id.Adapter_Tag_Position, position);
                break;
            case 1: {
                // Position tags are rewritten on every bind so that recycled action views point at
                // the entry now shown.
                mViewHolder.imtv.setTag(position);
                mViewHolder.netphonetv.setTag(position);
                mViewHolder.phonetv.setTag(position);
                // The avatar loads asynchronously, showing defaut_pep until the image arrives.
                ManageData.mAsynImageLoader.showImageAsyn(mViewHolder.avar, item.getAvatar(), R.drawable.defaut_pep, 0);
                mViewHolder.nametv.setText(item.getUserName());
                // The position line shows getType, a different field from getmType, which picks
                // the row kind.
                mViewHolder.positiontv.setText(item.getType());
                mViewHolder.downImg.setOnClickListener(onClick);
                mViewHolder.imtv.setOnClickListener(onClick);
                mViewHolder.netphonetv.setOnClickListener(onClick);
                mViewHolder.phonetv.setOnClickListener(onClick);
                break;
            }
        }
        // The position tag is written for every row type before the view is returned.
        convertView.setTag(R.id.Adapter_Tag_Position, position);
        return convertView;
    }

    /**
     * One holder class serves both layouts: group rows fill the first three fields, member rows
     * the rest, and the unused fields stay null.
     */
    public class ViewHolder {
        // 加载讨论群
        public LinearLayout myyll = null;
        public LinearLayout mbmcy = null;
        public TextView mnametv = null;
        public TextView nametv = null;
        public TextView positiontv = null;
        public ImageView imgView = null;
        public ImageView avar = null;
        public TextView imtv = null;
        public TextView netphonetv = null;
        public TextView phonetv = null;
        public LinearLayout goneview = null;
        public LinearLayout downImg = null;
    }

}
