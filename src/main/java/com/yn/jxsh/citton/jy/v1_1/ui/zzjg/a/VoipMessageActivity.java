/*
 * Shows the VoIP message history with one contact, whose name, avatar, voip id and phone number
 * come from intent extras, and offers chat, VoIP call and dialing actions. The list is reloaded
 * from DataBaseCL on every onResume, so coming back from the chat or call screen shows any new
 * entries. Chat and call are refused with a toast while RLSDKHelper.isConnected is false, and the
 * dial action only needs a phone number.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.VoipMessageAdapter;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.util.ArrayList;
import java.util.Collections;

/**
 * voip消息界面
 * 
 * 
 */
public class VoipMessageActivity extends BaseActivity {
	private ListView listview = null;
	private VoipMessageAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_voipmsg);
		// initVar must run first, because initView shows name and loads avar.
		initVar();
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new VoipMessageAdapter(this);
		listview.setAdapter(adapter);

		findViewById(R.id.a_bkll).setOnClickListener(onclick);
		findViewById(R.id.voip_im).setOnClickListener(onclick);
		findViewById(R.id.voip_voip).setOnClickListener(onclick);
		findViewById(R.id.voip_phone).setOnClickListener(onclick);

		TextView tv = (TextView) findViewById(R.id.name);
		tv.setText(name);
		ImageView img = (ImageView) findViewById(R.id.avar);
		// Loads the avatar asynchronously, with defaut_pep shown as the default image.
		ManageData.mAsynImageLoader.showImageAsyn(img, avar,
				R.drawable.defaut_pep, 0);
	}

	private void initVar() {
		name = getIntent().getStringExtra("name");
		avar = getIntent().getStringExtra("avar");
		voip = getIntent().getStringExtra("voip");
		phone = getIntent().getStringExtra("phone");
	}

	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				finish();
				break;
			case R.id.voip_im:
				// The connection flag is read at tap time, so the button works again as soon as
				// the flag turns true.
				if (!RLSDKHelper.isConnected) {
					Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(VoipMessageActivity.this,
							ChattingActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("voip", voip);
					intent.putExtra("avar", avar);
					intent.putExtra("phone", phone);
					startActivity(intent);

				}
				break;
			case R.id.voip_voip:
				if (!RLSDKHelper.isConnected) {
					Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent_net = new Intent(VoipMessageActivity.this,
							CallOutActivity.class);
					intent_net.putExtra("voip", voip);
					intent_net.putExtra("name", name);
					intent_net.putExtra("avar", avar);
					startActivity(intent_net);
				}
				break;
			case R.id.voip_phone:
				// Only a missing extra is caught here, and any other value is put into the tel:
				// URI as it is.
				if (phone == null)
					Toast.makeText(mContext, "还没有电话信息", Toast.LENGTH_SHORT)
							.show();
				else {
					// ACTION_DIAL opens the dialer with the number filled in but places no call,
					// so the app needs no call permission.
					Intent intent_phone = new Intent("android.intent.action.DIAL",
							Uri.parse("tel:" + phone));
					startActivity(intent_phone);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// onResume always follows onCreate, so the adapter already exists when loadData hands it
		// the new list.
		loadData();
		super.onResume();
	}

	private ArrayList<VoipMessage> list = null;
	private String avar = null;
	private String voip = null;
	private String name = null;
	private String phone = null;

	private void loadData() {
		list = DataBaseCL.getInstance(VoipMessageActivity.this)
				.quearyVoipMsg(voip);
		// Turns the query's order around: a result of [a, b, c] is listed as c, b, a.
		Collections.reverse(list);
		refresh(list);
	}

	private void refresh(ArrayList<VoipMessage> list) {
		// The adapter's list is replaced by reference and then redrawn, so nothing is copied.
		adapter.mlist = list;
		adapter.notifyDataSetChanged();
	}
}
