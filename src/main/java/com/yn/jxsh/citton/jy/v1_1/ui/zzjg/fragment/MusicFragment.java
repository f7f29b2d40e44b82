/*
 * Lists the audio files found on the phone and sends one chosen track back to the hosting
 * activity. Tapping a row only marks it: selected records its index, and the select flags are
 * reset so only that row shows the checked icon. Pressing the send button returns the marked
 * MMusic under the extra "file" with result code 2 and finishes the host, or shows a toast if
 * nothing has been chosen yet.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.AndroidFileUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ContentProviderTool;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MMusic;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MusicFragment extends Fragment {
	private ListView listview = null;
	private ArrayList<MMusic> mList = null;
	private LayoutInflater inflater = null;
	private MusicAdapter adapter = null;
	/**
	 * Index into mList of the chosen track; it stays -1 until a row is tapped, and the send
	 * handler treats -1 as no choice.
	 */
	private int selected = -1;

	  View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send:
			{
				if(selected == -1){
					Toast.makeText(getActivity(), "请先选择发送的文件", Toast.LENGTH_SHORT).show();
				}
				else{
					Intent intent = new Intent();
					intent.putExtra("file", (Serializable)mList.get(selected));
					// Result code 2 is distinct from the codes the image picker (1) and the file
					// picker (3) return.
					getActivity().setResult(2,intent);
					getActivity().finish();
				}
				break;
			}
		}
		
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initValue();
		View v = inflater.inflate(R.layout.f_music, null);
		listview = (ListView) v.findViewById(R.id.listview);
		v.findViewById(R.id.send).setOnClickListener(onClick);
		adapter = new MusicAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItem);
		return v;
	}

	private void initValue() {
		inflater = LayoutInflater.from(getActivity());
		mList = ContentProviderTool.getAudioFromPhone(getActivity());

		// A null query result becomes an empty list, so the adapter and the click handlers can
		// call size without checks.
		if (mList == null) {
			mList = new ArrayList<MMusic>();
		}
	}

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			selected = position;
			// Clearing every flag before setting the tapped one keeps at most one row checked;
			// getView reads the flag to pick the icon.
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setSelect(false);
			}
			mList.get(position).setSelect(true);
			adapter.notifyDataSetChanged();

		}
	};

	class ViewHolder {
		public TextView name = null;
		public TextView size = null;
		public TextView music = null;
		public ImageView icon = null;
		public TextView album = null;// 专辑名称
	}

	class MusicAdapter extends BaseAdapter {
		private MMusic item = null;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			item = mList.get(position);
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convert == null) {
				convert = inflater.inflate(R.layout.item_music, null);
				holder = new ViewHolder();
				holder.album = (TextView) convert.findViewById(R.id.album);
				holder.name = (TextView) convert.findViewById(R.id.name);
				holder.size = (TextView) convert.findViewById(R.id.size);
				holder.music = (TextView) convert.findViewById(R.id.musicname);
				holder.icon = (ImageView) convert.findViewById(R.id.icon);
				convert.setTag(holder);
			} else {
				holder = (ViewHolder) convert.getTag();
			}
			// 歌手名，为空时显示未知歌手
			if (item.getArtist() != null) {
				holder.name.setText(item.getArtist());
			} else {
				holder.name.setText("未知歌手");
			}
			holder.size.setText(AndroidFileUtil.getFileSizeString(item.getSize()));
			holder.music.setText(item.getName());
			// A known album is shown with a "·" prefix; otherwise the text is set to empty so a
			// recycled row does not keep the previous track's album.
			if (item.getAlbum() != null) {
				holder.album.setText("·" + item.getAlbum());
			} else {
				holder.album.setText("");
			}
			if (item.isSelect()) {
				holder.icon.setImageResource(R.drawable.images_xz_icon);
			} else {
				holder.icon.setImageResource(R.drawable.wd_circle_icon);
			}
			return convert;
		}
	}
}
