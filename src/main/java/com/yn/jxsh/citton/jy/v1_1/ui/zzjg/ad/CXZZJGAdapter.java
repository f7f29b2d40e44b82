/*
 * Binds member rows for a list: each row shows avatar, name and type, and a tap on its arrow area
 * expands a hidden panel with IM chat, network call and phone actions. Only one row is expanded at
 * a time, tracked by currentPosition and redrawn through notifyDataSetChanged. Views are recycled
 * through a ViewHolder kept in the row's tag, and each action view carries its row index as a tag
 * so the shared click handler finds the member. Chat and call open ChattingActivity or
 * CallOutActivity only after checking the connection and both users' IM ids; the phone action
 * opens the dialer.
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

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallOutActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;

import java.util.ArrayList;

public class CXZZJGAdapter extends BaseAdapter {
	
	/**
	 * Row data, public and edited from outside; getCount treats null as empty, but getView indexes
	 * it directly.
	 */
	public ArrayList<TXLObject> mlist = new ArrayList<TXLObject>();
	public Context mContext;
	
	// 临时变量池
	private TXLObject item = null;
	private ViewHolder mViewHolder = null;
	
	public CXZZJGAdapter(Context context) {
		super();
		mContext = context;
		CommonUtil.listClear(mlist);
	}
	
	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for a position at or past the end.
		return position >= getCount() ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		public TextView nametv = null;
		public TextView positiontv = null;
		public ImageView imgView = null;
		public ImageView m_img = null;
		public TextView imtv = null;
		public TextView netphonetv = null;
		public TextView phonetv = null;
		public LinearLayout goneview = null;
		public LinearLayout downImg = null;
	}

	/**
	 * Index of the expanded row, -1 when none. With row 3 open, tapping row 3 sets -1 and
	 * collapses it; tapping row 5 sets 5, and the redraw closes row 3.
	 */
	public int currentPosition = -1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 临时变量
		item = mlist.get(position);
		mViewHolder = null;

		// 实例化对象(事例 : 布局)
		if (convertView != null) {
			// Recycled row: its holder was stored under Adapter_Tag_ViewHolder when the row was
			// first inflated.
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else { 
			// 加载文件
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member, null);
			
			mViewHolder = new ViewHolder();
			mViewHolder.nametv = (TextView) convertView.findViewById(R.id.ad_zzjg_nametv);
			mViewHolder.positiontv = (TextView) convertView.findViewById(R.id.ad_zzjg_positiontv);
			
			mViewHolder.imgView = (ImageView) convertView.findViewById(R.id.member_img);
			mViewHolder.m_img = (ImageView) convertView.findViewById(R.id.m_img);		
			mViewHolder.imtv = (TextView) convertView.findViewById(R.id.member_im);
			mViewHolder.netphonetv = (TextView) convertView.findViewById(R.id.member_net);
			mViewHolder.phonetv = (TextView) convertView.findViewById(R.id.member_phone);
			mViewHolder.goneview = (LinearLayout) convertView.findViewById(R.id.member_goneview);
			mViewHolder.downImg = (LinearLayout) convertView.findViewById(R.id.ad_zzjg_yyll);

			//对默认布局状态进行处理
			mViewHolder.goneview.setTag("0");
			mViewHolder.downImg.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
			
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}

		// Index tags are rewritten on each bind because a recycled view may now show another
		// member; the click handlers read the index from these tags.
		mViewHolder.imtv.setTag(position);
		mViewHolder.netphonetv.setTag(position); 
		mViewHolder.phonetv.setTag(position);
		
		// Expanded state is set on every bind, so a recycled view never keeps a previous row's
		// panel open.
		if(currentPosition == position){
			mViewHolder.goneview.setVisibility(View.VISIBLE);// VISIBLE  GONE
			mViewHolder.imgView.setImageResource(R.drawable.member_up);
		}else{
			mViewHolder.goneview.setVisibility(View.GONE);// VISIBLE  GONE
			mViewHolder.imgView.setImageResource(R.drawable.member_down);
		}
		
		View.OnClickListener onClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int  l = v.getId();
				
				switch (l) {
				case R.id.ad_zzjg_yyll:
					// Toggles: tapping the same row collapses it, tapping another makes that row
					// the only expanded one.
					currentPosition = currentPosition == position ? -1 : position;
					notifyDataSetChanged();
					break;
				case R.id.member_im:

					if(RLSDKHelper.isConnected)
					{
						// A rid counts as present only when it is non-null, not empty and not the
						// literal text "null"; both the local user's and the member's must pass,
						// and they must differ, before the chat screen opens with name, voip, avar
						// and phone extras.
						if(ManageData.mConfigObject.rid != null && 
								!"null".equals(ManageData.mConfigObject.rid) &&
								!"".equals(ManageData.mConfigObject.rid)){
							int  k = (Integer) v.getTag();
							if(mlist.get(k).getRid() != null &&
									!"".equals(mlist.get(k).getRid()) &&
									!"null".equals(mlist.get(k).getRid())){
								if(mlist.get(k).getRid().equals(ManageData.mConfigObject.rid)){
									Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
								}else{
									Intent intent = new Intent(mContext,ChattingActivity.class);
									intent.putExtra("name", mlist.get(k).getUserName());
									intent.putExtra("voip", mlist.get(k).getRid());
									intent.putExtra("avar", mlist.get(k).getAvatar());
									intent.putExtra("phone", mlist.get(k).getPhone());
									mContext.startActivity(intent);
								}
							}else{
								Toast.makeText(mContext, "对方还没有IM帐号，请等待对方注册", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext, "您还没有IM帐号，请重启软件注册", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
					}
					
					break;
				case R.id.member_net:

					// Same checks and extras as the chat branch, but opens CallOutActivity.
					if(RLSDKHelper.isConnected)
					{
						 
						if(ManageData.mConfigObject.rid != null && 
								!"null".equals(ManageData.mConfigObject.rid) &&
								!"".equals(ManageData.mConfigObject.rid)){
							int  udfg = (Integer) v.getTag();
							if(mlist.get(udfg).getRid() != null &&
									!"".equals(mlist.get(udfg).getRid()) &&
									!"null".equals(mlist.get(udfg).getRid())){
								if(mlist.get(udfg).getRid().equals(ManageData.mConfigObject.rid)){
									Toast.makeText(mContext, "不能和自己通话", Toast.LENGTH_SHORT).show();
								}else{
									Intent intent_net = new Intent(mContext, CallOutActivity.class);
									intent_net.putExtra("voip", mlist.get(udfg).getRid());
									intent_net.putExtra("name", mlist.get(udfg).getUserName());
									intent_net.putExtra("avar", mlist.get(udfg).getAvatar());
									intent_net.putExtra("phone", mlist.get(udfg).getPhone());
									mContext.startActivity(intent_net);
								}
							}else{
								Toast.makeText(mContext, "对方还没有IM帐号，请等待对方注册", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext, "您还没有IM帐号，请重启软件注册", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
					}

					break;
				case R.id.member_phone:
					// 优先拨打 sphone，其次 phone
					int  kp = (Integer) v.getTag();
                    
					
					// sphone wins when both numbers pass the null, "null" and empty checks;
					// ACTION_DIAL only fills in the dialer and does not place the call.
					String sphone = mlist.get(kp).getSphone();
					String phone  = mlist.get(kp).getPhone(); //getPhone
					if(sphone != null && !"null".equals(sphone) && !"".equals(sphone)){
						   Intent intent_phone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+sphone));
						   mContext.startActivity(intent_phone); 
					}else if(phone != null && !"null".equals(phone) && !"".equals(phone)){
						Intent intent_phone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
						mContext.startActivity(intent_phone); 
					}else{
						Toast.makeText(mContext, "对方没有注册电话", Toast.LENGTH_SHORT).show();
					}
					
					 
					break;
				default:
					break;
				}
			}
		};
		// The avatar loads asynchronously, with defaut_pep shown as the fallback image.
		ManageData.mAsynImageLoader.showImageAsyn(mViewHolder.m_img, item.getAvatar(), R.drawable.defaut_pep, 0);
		mViewHolder.nametv.setText(item.getUserName());
		mViewHolder.positiontv.setText(item.getType());
		// Listeners are reattached on each bind because the new listener captures this row's
		// position.
		mViewHolder.downImg.setOnClickListener(onClick);
		mViewHolder.imtv.setOnClickListener(onClick);
		mViewHolder.netphonetv.setOnClickListener(onClick);
		mViewHolder.phonetv.setOnClickListener(onClick);
		// The row's position is also stored on the row view under its own tag id.
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	
}
