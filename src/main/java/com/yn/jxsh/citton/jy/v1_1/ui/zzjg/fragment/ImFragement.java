/*
 * Shows the chat conversations kept in a temporary message table and keeps them current as
 * messages arrive. Each resume reloads list from the database and queues a handler message that
 * pushes it into TempMessageAdapter. updateMessage merges an incoming ECMessage into list: it
 * raises the count of the row whose tag matches or appends a new row. Tapping a row deletes its
 * temporary record and opens ChattingActivity for that contact. list stays null until the first
 * resume.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment;

import android.annotation.SuppressLint;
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

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.TempMessageAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImFragement extends Fragment {

	private ListView listview = null;
	private TempMessageAdapter adapter = null;

	private ArrayList<XLMessage> list = null;
	/**
	 * The refresh for what == 0 runs on the handler's looper, so getMessage only queues the
	 * adapter update instead of doing it inline.
	 */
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

	private void refresh(ArrayList<XLMessage> list) {
		// The adapter gets the same list reference, so changes that updateMessage makes in place
		// appear once notifyDataSetChanged is called.
		adapter.mlist = list;
		adapter.notifyDataSetChanged();
	}

	private void getMessage() {
		// 查询临时消息表，再刷新列表显示
		list = DataBaseCL.getInstance(getActivity()).quryTempMessage();
		for (int i = 0; i < list.size(); i++) {
			Log.i("ly", "-----------------------------");
			Log.i("ly", list.get(i).getMessage());
			Log.i("ly", list.get(i).getName());
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onResume() {
		loadData();
		super.onResume();
	}

	private void loadData() {
		Log.v("ly", "loadData");
		getMessage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_im, null);
		listview = (ListView) v.findViewById(R.id.listview);
		adapter = new TempMessageAdapter(getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItem);
		return v;
	}

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (position < list.size()) {
				// The temporary record is removed by the row's tag before the chat opens, so the
				// next reload no longer returns it.
				DataBaseCL.getInstance(getActivity()).deleteTempMessage(
						list.get(position).getTag());
				Intent intent = new Intent(getActivity(), ChattingActivity.class);
				intent.putExtra("voip", list.get(position).getVoip());
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("avar", list.get(position).getAvar());
				intent.putExtra("phone", list.get(position).getPhone());
				startActivity(intent);
			}

		}
	};

	public void updateMessage(ECMessage msg) {
		int position = getposition(msg);
		// The list is not loaded yet; the first resume reads it from the database.
		if (position == -2) {
			return;
		}
		// 如果position 为-1则没找到该列表 就要新建一个
		if (position == -1) {
			XLMessage xm = new XLMessage();
			// 整理数据时间，userid,message
			String[] data = splitUserData(msg);
			xm.setMsgTime(msg.getMsgTime());
			xm.setName(data.length > 0 ? data[0] : "");
			xm.setNumber("1");
			xm.setFrom(msg.getForm());
			xm.setTo(msg.getTo());
			xm.setVoip(msg.getForm());
			xm.setMessage(getMessage(msg));
			list.add(xm);
			refresh(list);
		} else {
			// number is kept as a decimal string, so an existing count of "3" is parsed,
			// incremented and stored back as "4".
			list.get(position).setNumber(
					Integer.parseInt(list.get(position).getNumber()) + 1 + "");
			list.get(position).setMsgTime(msg.getMsgTime());
			list.get(position).setMessage(getMessage(msg));
			refresh(list);
		}
	}

	/**
	 * Returns null for any type other than TXT and FILE. For FILE, the user data is split with
	 * RLConfig.split; if the fourth field parses to a long greater than RLConfig.auth, it is shown
	 * as a voice duration, otherwise the second field is shown as a file name.
	 */
	private String getMessage(ECMessage msg) {
		String message = null;
		if (msg.getType() == ECMessage.Type.TXT) {
			ECTextMessageBody tb = (ECTextMessageBody) msg.getBody();
			message = tb.getMessage();
		} else if (msg.getType() == ECMessage.Type.FILE) {
			String[] data = splitUserData(msg);
			Long duration = data.length > 3 ? parseDuration(data[3]) : null;
			if (duration != null && duration > RLConfig.auth) {
				long time = duration;
				// 音频时间大于60000毫秒 格式为 X\"X\'
				if (time > 60000) {
					// For 125000 this gives 125000 / 60000 = 2 and 125000 % 60000 / 1000 = 5, so
					// the text ends in 2" 5'.
					String s = time / 60000 + "\" " + time % 60000 / 1000
							+ "'";
					message = "语音消息：" + s;
				} else {
					// At or below 60000 the value is shown as seconds with one decimal; for
					// example, 4500 becomes 4.5'.
					DecimalFormat df = new DecimalFormat("#.0");
					message = "语音消息：" + df.format(time / 1000.0) + "'";
				}
			} else {
				message = "文件：" + (data.length > 1 ? data[1] : "");
			}
		}
		return message;
	}

	/**
	 * Null user data gives an empty array, which is why every caller checks the length before
	 * reading a field.
	 */
	private String[] splitUserData(ECMessage msg) {
		String userData = msg.getUserData();
		if (userData == null) {
			return new String[0];
		}
		return userData.split(RLConfig.split);
	}

	/**
	 * Returns null instead of throwing when the field is not a whole number, and getMessage then
	 * falls back to the file-name text.
	 */
	private Long parseDuration(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// 返回列表位置如果为-1 则没找到，列表为空时返回-2
	private int getposition(ECMessage msg) {
		String tag = null;
		if (list != null) {
			// When the local rid sent the message, the tag is recipient then sender; otherwise it
			// is sender then recipient. Either way the other party's id comes first when the local
			// rid is one side of the chat.
			if (msg.getForm().equals(ManageData.mConfigObject.rid)) {
				tag = msg.getTo() + msg.getForm();
			} else {
				tag = msg.getForm() + msg.getTo();
			}
		} else {
			return -2;
		}
		for (int i = 0; i < list.size(); i++) {
			Log.i("ly", "tag =" + list.get(i).getTag());
			// Rows with a null tag are skipped, and the first row that matches wins.
			if (list.get(i).getTag() != null && list.get(i).getTag().equals(tag))
				return i;
		}

		return -1;
	}

}
