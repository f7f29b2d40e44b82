/*
 * Shows VoipMessage rows from a temporary table and opens the detail screen for one of them. Every
 * resume queries the table again and queues a handler message that puts the fresh list into
 * TempVoipMessageAdapter. Tapping a row starts VoipMessageActivity with that row's name, avar,
 * voip and phone, and then removes the row's temporary record.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.VoipMessageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.TempVoipMessageAdapter;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.util.ArrayList;

/**
 * <p>Description：VoipMessage列表 </p>
 */
public class VoipFragement extends Fragment {
	private ListView listview = null;
	private TempVoipMessageAdapter adapter = null;

	private ArrayList<VoipMessage> list = null;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refresh(list);
				break;
			default:
				break;
			}
		};
	};

	private void refresh(ArrayList<VoipMessage> list) {
		// The adapter keeps this exact list reference; getMessage queues the refresh through the
		// handler instead of running it inline.
		adapter.mlist = list;
		adapter.notifyDataSetChanged();
	}

	private void getMessage() {
		// 查询临时消息表，再刷新列表显示
		list = DataBaseCL.getInstance(getActivity()).quearyVoipTempMsg();
		handler.sendEmptyMessage(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("ly", "im f onCreate");
		View view = inflater.inflate(R.layout.fragment_voip, null);
		listview = (ListView) view.findViewById(R.id.listview);
		adapter = new TempVoipMessageAdapter(getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItem);
		return view;
	}

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Positions at or beyond the end of the loaded list are ignored.
			if (position < list.size()) {
				Intent intent = new Intent(getActivity(), VoipMessageActivity.class);
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("avar", list.get(position).getAvar());
				intent.putExtra("voip", list.get(position).getVoip());
				intent.putExtra("phone", list.get(position).getPhone());
				// The record is deleted after startActivity, keyed by the row's voip id followed
				// by the local rid; the list only drops the row on the next resume.
				startActivity(intent);
				// 跳转完成后删除temp表中的数据
				DataBaseCL.getInstance(getActivity())
						.deleteTempVoipMessage(list.get(position).getVoip()+ManageData.mConfigObject.rid);
			}
		}
	};

	@Override
	public void onResume() {
		loadData();
		super.onResume();
	}

	private void loadData() {
		getMessage();
	}
}
