/*
 * Binds organisation members (TXLObject) into list rows that show an avatar, a name and a type,
 * each with a collapsible strip of actions for instant messaging, network calls and phone
 * dialling. Which strip is open is kept in the one field currentUid. Tapping a row's toggle sets
 * or clears it and calls notifyDataSetChanged, and getView then opens only the rows whose uid
 * matches. The action views carry their list position as a tag, and the click listener built on
 * each bind reads that tag to find the member in mlist before starting ChattingActivity,
 * CallOutActivity or the dialer.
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

public class ZZJGMemeberAdapter extends BaseAdapter
{
	public Context mContext = null;
	public ArrayList<TXLObject> mlist = new ArrayList<TXLObject>();
	/**
	 * Uid of the expanded row, or null when every strip is collapsed; the toggle click handler
	 * writes it and getView compares each item's uid against it.
	 */
	public String currentUid = null;
	/**
	 * Scratch fields overwritten on every getView call; the click listener never reads them, it
	 * looks members up through mlist by captured position or view tag.
	 */
	private TXLObject item = null;
	private ViewHolder mViewHolder = null;
	public ZZJGMemeberAdapter(Context context)
	{
		mContext = context;
		// Callers fill the public mlist directly and must call notifyDataSetChanged afterwards.
		CommonUtil.listClear(mlist);
	}
	
	
	@Override
	public int getCount()
	{
		// A null list counts as empty rather than throwing.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the end give null instead of an IndexOutOfBoundsException.
		return position >= getCount() ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		item = mlist.get(position);
		mViewHolder = null;
		if (convertView != null)
		{
			// A recycled row already holds its ViewHolder under this tag, so the findViewById
			// lookups only run for freshly inflated rows.
			mViewHolder = (ViewHolder) convertView.getTag(R.id.Adapter_Tag_ViewHolder);
		} else
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ad_zzjg_member,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.nametv = (TextView)convertView.findViewById(R.id.ad_zzjg_nametv);		
			mViewHolder.positiontv = (TextView)convertView.findViewById(R.id.ad_zzjg_positiontv);
			mViewHolder.imgView =(ImageView) convertView.findViewById(R.id.member_img);
			mViewHolder.m_img = (ImageView) convertView.findViewById(R.id.m_img);
			mViewHolder.imtv =(TextView) convertView.findViewById(R.id.member_im);
			mViewHolder.netphonetv =(TextView) convertView.findViewById(R.id.member_net);
			mViewHolder.phonetv =(TextView) convertView.findViewById(R.id.member_phone);
			mViewHolder.goneview =(LinearLayout)convertView.findViewById(R.id.member_goneview);
			mViewHolder.downImg =(LinearLayout)convertView.findViewById(R.id.ad_zzjg_yyll);
			// The goneview tag mirrors the strip's state, "0" collapsed and "1" expanded, and the
			// toggle handler reads it to decide between opening and closing.
			mViewHolder.goneview.setTag("0");
			// The toggle view carries the holder so the shared listener can reach goneview from
			// the clicked view alone.
			mViewHolder.downImg.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
			convertView.setTag(R.id.Adapter_Tag_ViewHolder, mViewHolder);
		}
		
		// These tags are reset on every bind because a recycled row may now show a different
		// position, and the listener resolves the member from them.
		mViewHolder.imtv.setTag(position);
		mViewHolder.netphonetv.setTag(position);
		mViewHolder.phonetv.setTag(position);
		
		// Example: with uids A and B and currentUid A, tapping B's toggle finds tag "0", sets
		// currentUid to B and refreshes, so A collapses and B expands.
		if (item.getUid().equals(currentUid)) {
			mViewHolder.goneview.setVisibility(View.VISIBLE);
			mViewHolder.imgView.setImageResource(R.drawable.member_up);
			mViewHolder.goneview.setTag("1");
		} else {
			mViewHolder.goneview.setVisibility(View.GONE);
			mViewHolder.imgView.setImageResource(R.drawable.member_down);
			mViewHolder.goneview.setTag("0");
		}
		
		View.OnClickListener onClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A single listener serves all four views and dispatches on the clicked view's id.
				switch (v.getId())
				{
					case R.id.ad_zzjg_yyll:
					
							ViewHolder vh = (ViewHolder) v.getTag(R.id.Adapter_Tag_ViewHolder);
							// Tag "0" means this row is closed, so opening it replaces any other
							// open uid; tag "1" closes it.
							if(vh.goneview.getTag().toString().equals("0")){
								currentUid = mlist.get(position).getUid();
							} else {
								currentUid = null;
							}
							notifyDataSetChanged();
							
						
						break;
					case R.id.member_im://IM
						// The checks run in order, each showing a toast and stopping: SDK
						// connection, own IM id (rid), the peer's rid, then a chat with oneself; a
						// rid of null, "" or the text "null" counts as missing.
						if(!RLSDKHelper.isConnected)
						{
							Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
							return;
						}
						if(ManageData.mConfigObject.rid==null||"null".equals(ManageData.mConfigObject.rid)||"".equals(ManageData.mConfigObject.rid)){
							Toast.makeText(mContext, "您还没有IM帐号，请重启软件注册", Toast.LENGTH_SHORT).show();
							return;
						}
						int memberposition = (Integer)v.getTag();
						if(mlist.get(memberposition).getRid()==null||"".equals(mlist.get(memberposition).getRid())||"null".equals(mlist.get(memberposition).getRid())){
							Toast.makeText(mContext, "对方还没有IM帐号，请等待对方注册", Toast.LENGTH_SHORT).show();
							return;
						}
						//和自己不能进行IM 和 网络电话
						if(mlist.get(memberposition).getRid().equals(ManageData.mConfigObject.rid)){
							Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
							return;
						}
						// The chat screen gets the member's name, rid (under "voip"), avatar and
						// phone as extras.
						Intent intent=new Intent(mContext,ChattingActivity.class);
						intent.putExtra("name", mlist.get(memberposition).getUserName());
						intent.putExtra("voip", mlist.get(memberposition).getRid());
						intent.putExtra("avar", mlist.get(memberposition).getAvatar());
						intent.putExtra("phone", mlist.get(memberposition).getPhone());
						mContext.startActivity(intent);
						
						break;
					case R.id.member_net://网络电话
						// Same guard sequence as the IM case, ending in the outgoing-call screen.
						if(!RLSDKHelper.isConnected)
						{
							Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
							return;
						}
						if(ManageData.mConfigObject.rid==null||"null".equals(ManageData.mConfigObject.rid)||"".equals(ManageData.mConfigObject.rid)){
							Toast.makeText(mContext, "您还没有IM帐号，请重启软件注册", Toast.LENGTH_SHORT).show();
							return;
						}
						int net = (Integer)v.getTag();
						if(mlist.get(net).getRid()==null||"".equals(mlist.get(net).getRid())||"null".equals(mlist.get(net).getRid())){
							Toast.makeText(mContext, "对方还没有IM帐号，请等待对方注册", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if(mlist.get(net).getRid().equals(ManageData.mConfigObject.rid)){
							Toast.makeText(mContext, "不能和自己通话", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent_net=new Intent(mContext,CallOutActivity.class);
						intent_net.putExtra("voip", mlist.get(net).getRid());
						intent_net.putExtra("name", mlist.get(net).getUserName());
						intent_net.putExtra("avar", mlist.get(net).getAvatar());
						intent_net.putExtra("phone", mlist.get(net).getPhone());
						mContext.startActivity(intent_net);
						
						break;
					case R.id.member_phone://电话
						// Prefers sphone over phone; each is used only when it is not null, "" or
						// "null", and a toast is shown when both fail.
						int p = (Integer)v.getTag();
						String sphone = mlist.get(p).getSphone();
						String phone = mlist.get(p).getPhone();
						if(sphone!=null&&!"null".equals(sphone) &&!""  .equals(sphone) ){
							// ACTION_DIAL opens the dialer with the number filled in and does not
							// place the call itself.
							Intent intent_phone = new Intent("android.intent.action.DIAL",
									Uri.parse("tel:" + sphone));
							mContext.startActivity(intent_phone);
						} else if(phone!=null&&!"null".equals(phone) &&!""  .equals(phone) ){
							Intent intent_phone = new Intent("android.intent.action.DIAL",
									Uri.parse("tel:" + phone));
							mContext.startActivity(intent_phone);
						} else {
							Toast.makeText(mContext, "对方没有注册电话", Toast.LENGTH_SHORT).show();
						}
						
						break;
					default:
						break;
				}

			}
		};

		// Loads the avatar asynchronously into m_img, with defaut_pep as the fallback image.
		ManageData.mAsynImageLoader.showImageAsyn(mViewHolder.m_img,
				item.getAvatar(), R.drawable.defaut_pep, 0);
		mViewHolder.nametv.setText(item.getUserName());
		mViewHolder.positiontv.setText(item.getType());
		// Listeners are set again on every bind so the one capturing this call's position replaces
		// the one left by the row's previous use.
		mViewHolder.downImg.setOnClickListener(onClick);
		mViewHolder.imtv.setOnClickListener(onClick);
		mViewHolder.netphonetv.setOnClickListener(onClick);
		mViewHolder.phonetv.setOnClickListener(onClick);
		
		convertView.setTag(R.id.Adapter_Tag_Position, position);
		return convertView;
	}
	
	/**
	 * Caches the row's child views; the instance is stored as a tag on both the row and its toggle
	 * view.
	 */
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
}
