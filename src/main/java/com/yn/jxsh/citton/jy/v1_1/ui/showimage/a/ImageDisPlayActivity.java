/*
 * Full-screen pager that shows a list of images passed in through the Intent extras "infos" and
 * "current". Tapping the image area closes the screen. onCreate reads the extras, then builds the
 * adapter, which inflates one page view per image into list. It then selects the start page.
 * select fills the chosen page from the mLink soft-reference cache, from a local file or
 * MediaStore thumbnail, or through loadNetImg. loadNetImg fetches the image on a new thread and
 * returns the bitmap to handle, which puts it on the page and caches it by image name.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.showimage.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ImageInfo;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.u.ImageLoadUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageDisPlayActivity extends BaseActivity {


	private ArrayList<ImageInfo> mList = null;
	private int select = 0;
	private LinearLayout points = null;
	private ImageView[] dips = null;
	private ArrayList<View> list = null;
	private boolean isFirst = true;

	private ViewPager mViewPager = null;
	private LayoutInflater inflater = null;
 
	/**
	 * Keyed by ImageInfo name; soft references let the bitmaps be reclaimed, so a cached entry can
	 * come back empty and must be checked.
	 */
	HashMap<String, SoftReference<Bitmap>> mLink = new HashMap<String, SoftReference<Bitmap>>();
	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bitmap bt = (Bitmap) msg.obj;
				SoftReference<Bitmap> sbt = new SoftReference<Bitmap>(bt);

				if (bt == null) {
					Toast.makeText(ImageDisPlayActivity.this, "加载图片出错", Toast.LENGTH_SHORT).show();
				} else {
					// The page index arrives under the key "postion", spelled the same way
					// loadNetImg stores it.
					View v = list.get(msg.getData().getInt("postion"));
					ImageView iv = (ImageView) v.findViewById(R.id.img);
					if (iv != null) {
						iv.clearAnimation();
						iv.setImageBitmap(bt);
					}
					mLink.put(msg.getData().getString("name"), sbt);
				}
				break;
			}
		}
	};
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_img_display);
		// Order matters: initView creates the adapter that fills list, and select in loadData
		// reads list.
		this.initValue();
		this.initView();
		this.loadData();
	}

	private void loadData() {
		// The start page is shown here; later pages are loaded as onPageSelected calls select.
		this.select(this.select);
	}

	@SuppressWarnings("unchecked")
	private void initValue() {
		inflater = LayoutInflater.from(this);
		this.mList = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("infos");
		this.select = this.getIntent().getIntExtra("current", 0);
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		ImageDisplayAdapter adapter = new ImageDisplayAdapter(this);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this.listener);

		points = (LinearLayout) findViewById(R.id.points);

		findViewById(R.id.imgll).setOnClickListener(this.onClick);

		// Dots are built only for more than one image, and setDips checks the same condition, so
		// dips is never read when it is null.
		if (this.mList.size() > 1) {
			this.dips = new ImageView[this.mList.size()];
			for (int i = 0; i < this.dips.length; i++) {
				ImageView imageView = new ImageView(this);
				this.dips[i] = imageView;
				// Each dot is 9 by 9 pixels with 4 pixels on each side.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(9, 9));
				layoutParams.leftMargin = 4;
				layoutParams.rightMargin = 4;
				this.points.addView(imageView, layoutParams);
			}
		}
	}

	private void setDips(int postion) {
		if (this.mList.size() > 1) {
			for (int i = 0; i < this.dips.length; i++) {
				// The current page's dot gets the im_face_normal drawable and every other dot gets
				// im_face_select.
				if (i == postion)
					this.dips[i].setBackgroundResource(R.drawable.im_face_normal);
				else
					this.dips[i].setBackgroundResource(R.drawable.im_face_select);
			}
		}
	}

	private void select(int position) {
		// An index at or past the end of the list is ignored.
		if (position < this.mList.size()) {
			// Only the first call moves the pager itself; later calls come from the page-change
			// listener, where the pager is already on that page.
			if (this.isFirst) {
				this.mViewPager.setCurrentItem(position);
				this.isFirst = false;
			}
			this.setDips(position);
			ImageInfo info = this.mList.get(position);
			View v = this.list.get(position);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			if (img != null) {
				SoftReference<Bitmap> cached = this.mLink.get(info.getName());
				Bitmap cachedBt = cached != null ? cached.get() : null;
				// A cached bitmap wins; clearing the animation stops the loading spinner set in
				// initPagerView.
				if (cachedBt != null) {
					img.clearAnimation();
					img.setImageBitmap(cachedBt);
				} else if (info.isLacal()) {
					Bitmap bt = ImageLoadUtils.getInstance().getLoacalBitmap(info.getPath());
					if (bt == null) {
						Log.v("ly", "============asdasd=========================");
						if (info.getId() != null) {
							// When the local file can't be decoded, the MediaStore micro thumbnail
							// is used, found by parsing the info's id as a long.
							bt = MediaStore.Images.Thumbnails.getThumbnail(this.getApplicationContext().getContentResolver(), Long.parseLong(info.getId()), MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
						}
					}
					if (bt != null) {
						SoftReference<Bitmap> sbt = new SoftReference<Bitmap>(bt);
						this.mLink.put(info.getName(), sbt);
						img.clearAnimation();
						img.setImageBitmap(bt);
					}
				} else {
					this.loadNetImg(info.getPath(), info.getName(), position);
					Log.v("ly", "path=" + info.getPath());
				}
			}
		}
	}

	/**
	 * The network fetch runs off the main thread, and the result comes back through handle; a null
	 * bitmap there shows the load-error toast.
	 */
	private void loadNetImg(final String path, final String name, final int position) {

		new Thread(new Runnable() {
			public void run() {
				Bitmap bt = ImageLoadUtils.getInstance().getHttpBitmap(path);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = bt;
				Bundle data = new Bundle();
				data.putString("name", name);
				data.putInt("postion", position);
				msg.setData(data);
				handle.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// mCustomProgressDialog comes from BaseActivity and is dismissed before the base teardown.
		this.mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Holds a fixed page view for each image in list, created up front instead of in
	 * instantiateItem.
	 */
	class ImageDisplayAdapter extends PagerAdapter {

		private Context context = null;
		private Animation anim = null;
		public ImageDisplayAdapter(Context context) {
			this.context = context;
			this.initPagerValue();
			this.initPagerView();
		}

		private void initPagerView() {
			for (int i = 0; i < mList.size(); i++) {
				View v = inflater.inflate(R.layout.item_img, null);
				ImageView img = (ImageView) v.findViewById(R.id.img);
				// Each page starts with the progress image and the loading animation until a real
				// bitmap replaces it.
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.im_progres);
				img.setImageBitmap(bmp);
				img.setAnimation(anim);
				list.add(v);
			}

		}

		private void initPagerValue() {
			list = new ArrayList<View>();
			anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_dialog_progressbar);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Left empty, so pages stay attached to the pager once added.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = list.get(position);
			try {
				// A page view that is already in the container has a parent, so addView throws and
				// the exception is swallowed; the same view is returned either way.
				container.addView(v);
			} catch (Exception e) {
			}
			return v;
		}
	}

}
