/*
 * Shows the images of one folder, named by the "path" intent extra, in a grid and lets the user
 * mark up to eight of them. A tap flips an MImage's selected flag and keeps the `selected` list in
 * step, and every adapter refresh rewrites the send button's count. Each thumbnail is loaded
 * through AndroidFileUtil with its position as both argument and view tag, so the handler can find
 * the ImageView by msg.arg1 and set the bitmap in msg.obj. The selection can be previewed in
 * ImageDisPlayActivity or returned to the caller with result code 1 under "imags".
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.AndroidFileUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ContentProviderTool;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ImageDisPlayActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ImageInfo;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MImage;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择本地图片( 一个文件夹下的图片)
 * 
 */
public class ImagePickActivity extends BaseActivity {

	private GridView gridview = null;
	private ImageAdapter adapter = null;
	private ArrayList<MImage> images = null;
	private LayoutInflater inflater = null;
	private TextView send = null;
	private ArrayList<ImageInfo> infos = null;
	private String name = null;
	/**
	 * Holds the same MImage instances whose selected flag is true; the item click and the cancel
	 * button change the flag and this list together so they never disagree.
	 */
	private ArrayList<MImage> selected = new ArrayList<MImage>();
	private final int PIC_NUM_MAX = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_img_pick);
		// initValue must run first: initView sets the title from name, and the adapter reads
		// images as soon as it is attached.
		initValue();
		initView();
	}

	private void initView() {
		findViewById(R.id.a_mf_bkll).setOnClickListener(onClick);
		findViewById(R.id.cancel).setOnClickListener(onClick);
		findViewById(R.id.see).setOnClickListener(onClick);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(onClick);
		((TextView) findViewById(R.id.title)).setText(name);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ImageAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(onItem);
	}

	private void initValue() {
		inflater = LayoutInflater.from(this);
		// The "path" extra is required, because new File(null) throws a NullPointerException.
		String path = getIntent().getStringExtra("path");
		File f = new File(path);
		name = f.getName();
		images = ContentProviderTool.getImageUnderFloder(this, path);
		infos = new ArrayList<ImageInfo>();

		for (int i = 0; i < images.size(); i++) {
			ImageInfo img = new ImageInfo();
			img.setId(images.get(i).getId() + "");
			img.setLacal(true);
			img.setName(images.get(i).getName());
			img.setPath(images.get(i).getPath());
			infos.add(img);
		}

	}

	/**
	 * Turns each MImage into an ImageInfo marked local, with its numeric id turned into a string,
	 * in the same order, for the display activity.
	 */
	private ArrayList<ImageInfo> toInfo(ArrayList<MImage> imags) {
		ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
		for (int i = 0; i < imags.size(); i++) {
			ImageInfo img = new ImageInfo();
			img.setId(imags.get(i).getId() + "");
			img.setLacal(true);
			img.setName(imags.get(i).getName());
			img.setPath(imags.get(i).getPath());
			infos.add(img);
		}
		return infos;
	}

	class ImageAdapter extends BaseAdapter {
		/**
		 * Overwritten on every getView call, so it only ever holds the item bound most recently.
		 */
		MImage item = null;

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (selected.size() > 0)
				send.setText("发送" + "(" + selected.size() + ")");
			else
				send.setText("发送");
		}

		@Override
		public View getView(int position, View convert, ViewGroup parent) {
			item = images.get(position);
			// A recycled view is reused, and a new one is inflated only when none is offered.
			if (convert == null)
				convert = inflater.inflate(R.layout.item_imgpick, null);
			final ImageView img = (ImageView) convert.findViewById(R.id.img);
			final ImageView icon = (ImageView) convert.findViewById(R.id.icon);
			// Selected cells show the check icon and are dimmed to alpha 0.8, and unselected ones
			// are reset, because a recycled view keeps the state of its last position.
			if (item.isSelected()) {
				icon.setVisibility(View.VISIBLE);
				convert.setAlpha(0.8f);
			} else {
				icon.setVisibility(View.GONE);
				convert.setAlpha(1f);
			}
			// Resetting to the placeholder keeps a recycled cell from showing the previous
			// position's picture until the new bitmap arrives.
			img.setImageResource(R.drawable.common_loading_w4h3_big_def);
			img.setTag(position);
			AndroidFileUtil.showLoacalSmallImage(ImagePickActivity.this, img,
					position, item.getId(), item.getPath(), handler);

			return convert;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.v("ly", "handleMessage p=" + msg.arg1);
			// If the cell was recycled for another position before the bitmap came back, no view
			// carries this tag and the bitmap is dropped.
			ImageView iamge = (ImageView) gridview.findViewWithTag(msg.arg1);

			if (iamge != null) {
				Bitmap bitmap = (Bitmap) msg.obj;
				iamge.setImageBitmap(bitmap);
			}
		};
	};

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (images.get(position).isSelected()) {
				images.get(position).setSelected(false);
				// Removal works by object identity, because the list holds the same instances as
				// images.
				selected.remove(images.get(position));
			} else {
				// Only adding is capped: with 8 already chosen, tapping a ninth shows the toast
				// and returns without a refresh, while deselecting is always allowed.
				if (selected.size() >= PIC_NUM_MAX) {
					Toast.makeText(mContext, "图片数量不超过"+PIC_NUM_MAX+"张", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				images.get(position).setSelected(true);
				selected.add(images.get(position));
			}
			adapter.notifyDataSetChanged();
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_mf_bkll:
				finish();
				break;
			case R.id.cancel:
				// The flags are cleared before the list is emptied, so the grid redraws with no
				// cell marked.
				for (int i = 0; i < selected.size(); i++) {
					selected.get(i).setSelected(false);
				}
				selected.clear();
				adapter.notifyDataSetChanged();
				break;
			case R.id.see:
				if (selected.size() > 0) {
					// 查看图片
					Intent iIntent = new Intent(ImagePickActivity.this,
							ImageDisPlayActivity.class);
					// The preview gets the pictures in the order they were picked, and "current" 0
					// opens the first one.
					iIntent.putExtra("infos", toInfo(selected));
					iIntent.putExtra("current", 0);
					mContext.startActivity(iIntent);
				} else {
					Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.send:
				if (selected.size() > 0) {
					Intent intent = new Intent();
					// Sent through the Serializable overload of putExtra, so every MImage in the
					// list must be serializable.
					intent.putExtra("imags", selected);
					setResult(1, intent);
					finish();
				} else {
					Toast.makeText(mContext, "请选择图片", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

}
