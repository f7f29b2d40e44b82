/*
 * Shows the phone's image folders in a grid and passes a picked image back to the hosting
 * activity. initValue loads the folders before the adapter is attached and puts an empty list in
 * place of a null result, so getCount always has a list to size. Tapping a folder opens
 * ImagePickActivity with that folder's path under request code 1, and onActivityResult forwards
 * the returned data.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.ContentProviderTool;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ImagePickActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.PhotoFolder;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImageFragment extends Fragment {
	private GridView mGridView = null;
	private ArrayList<PhotoFolder> mList = null;
	private LayoutInflater inflater = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initValue();
		View v = inflater.inflate(R.layout.f_img, null);
		mGridView = (GridView) v.findViewById(R.id.gridview);
		mGridView.setAdapter(new ImageAdapter());
		mGridView.setOnItemClickListener(onItem);
		return v;
	}

	private void initValue() {
		inflater = LayoutInflater.from(getActivity());
		mList = ContentProviderTool.getImageFloderFromPhone(getActivity());
		if (mList == null) {
			mList = new ArrayList<PhotoFolder>();
		}
	}

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent(getActivity(), ImagePickActivity.class);
			intent.putExtra("path", mList.get(position).getPath());
			startActivityForResult(intent, 1);
		}
	};

	class ImageAdapter extends BaseAdapter {
		/**
		 * Holds only the folder of the row being bound; every getView call overwrites it.
		 */
		private PhotoFolder item = null;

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
			if (convert == null) {
				convert = inflater.inflate(R.layout.item_imge, null);
			}
			TextView name = (TextView) convert.findViewById(R.id.name);
			ImageView iv = (ImageView) convert.findViewById(R.id.img);
			// Labels each cell with the folder name followed by its count in parentheses, for
			// example name(12) when getCount returns 12.
			name.setText(item.getFolderName()
					+ ("(" + item.getCount() + ")"));
			iv.setImageBitmap(item.getThumb());
			return convert;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only result code 1 is forwarded to the host, also with code 1, and the host is
			// finished; any other code, such as a cancel (0), leaves this screen open.
			if (resultCode == 1) {
				getActivity().setResult(1,data);
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}
}
