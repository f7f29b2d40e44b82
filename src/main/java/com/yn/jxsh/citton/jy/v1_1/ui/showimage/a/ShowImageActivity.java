/*
 * Shows a swipeable gallery of images passed in the launching Intent. The title bar shows the page
 * index and count, and each page has its own title and description plus a save button. onCreate
 * runs initVar, then initView, then loadData, in that order. initVar turns the list into URLs;
 * initView sets up the global ImageLoader and the pager adapter over those URLs; loadData fills
 * the texts and moves to the start page. Saving copies the loader's disk-cache file for the
 * current URL into a per-user folder on a background thread. mSaveInProgress blocks overlapping
 * saves until the callback clears it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.showimage.a;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImageDetailFragment;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomImagePager;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog2;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ShowImageObject;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.r.SaveImgRunnable;

import java.io.File;
import java.util.List;

public class ShowImageActivity extends FragmentActivity {
	/** 我的日志标识名 */
	private static final String mTag = "ShowImageActivity";

	/** 标题 */
	private TextView mTitle = null;
	/** 次标题 */
	private TextView mTitleLittle = null;
	/** 描述 */
	private TextView mDescript = null;
	/** 图片浏览区域 */
	private CustomImagePager mCustomImagePager = null;
	/** 保存图片区域 */
	private LinearLayout mSaveLayout = null;
	/** 通用加载图片配置 */
	private ImageLoaderConfiguration.Builder builder = null;
	/** 保存图片线程 */
	private SaveImgRunnable mSaveRunnable = null;
	/** 保存图片是否在进行？ */
	private boolean mSaveInProgress = false;

	/** 监听 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back view closes the screen; the save layout copies the image on screen into the
			// current user's folder.
			switch (v.getId()) {
			case R.id.activity_showimage_title_back:
				finish();
				break;
			case R.id.activity_showimage_title_ok:

				// 当前用户的文件目录
				String CTConstantssdpath = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid;

				// The target file name comes from ImgGetUtil.getImageName applied to the current
				// page's URL, placed under the per-user directory.
				String mystring = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid + "/" + ImgGetUtil.getImageName(urls[urlsPosition]);

				// The source is the file the ImageLoader disk cache holds for this URL, so saving
				// copies bytes already downloaded for display rather than fetching them again.
				File fa = ImageLoader.getInstance().getDiscCache().get(urls[urlsPosition]).getAbsoluteFile();

				saveImage(CTConstantssdpath, mystring, fa);

				break;
			default:
				break;
			}
		}
	};

	/** 翻页监听 */
	private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {

			// Records the visible page so the save click picks the right URL; this relies on urls
			// and mList sharing indices.
			urlsPosition = arg0;

			// The indicator is 1-based, so the third of five pages passes 3 and 5 to the format
			// string.
			mTitle.setText(getString(R.string.Common_Indicator, arg0 + 1, mCustomImagePager.getAdapter().getCount()));

			// 判断保存按钮是否显示
			if (mList.get(arg0).oIsLocal)
				mSaveLayout.setVisibility(View.INVISIBLE);
			else
				mSaveLayout.setVisibility(View.VISIBLE);

			// Title and description follow the selected item; objectToString handles the
			// conversion of possibly null fields.
			mTitleLittle.setText(CommonUtil.objectToString(mList.get(arg0).oTitle));
			mDescript.setText(CommonUtil.objectToString(mList.get(arg0).oDescript));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	// 图片数据列表
	private List<ShowImageObject> mList = null;
	// 图片地址数组
	private String[] urls = null;
	// 以逗号分隔的图片地址
	private String imagePathList = null;
	// 适配器相关
	private int urlsPosition = 0;
	private int size = 0;
	private int pagerPosition = 1;
	// 保存的实例状态
	private Bundle mSavedInstanceState = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The bundle is kept so loadData, which runs later, can restore the page shown before
		// recreation.
		mSavedInstanceState = savedInstanceState;

		super.onCreate(savedInstanceState);

		// 设置内容区域
		setContentView(R.layout.activity_showimage);

		// Any exception during setup is logged and the screen closes instead of crashing.
		try {
			// 开始创建
			startCreate();
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, "图片工具类出错了！");
			finish();
		}

	}

	/** 开始创建 */
	private void startCreate() {
		// 初始化变量
		initVar();
		// 初始化组件
		initView();
		// 加载数据
		loadData();
	}

	/** 加载数据 */
	private void loadData() {
		// The indicator starts at 1 here. Because the listener is attached before setCurrentItem,
		// a jump to another page goes through onPageSelected, which corrects the indicator and the
		// save button.
		mTitle.setText(getString(R.string.Common_Indicator, 1, mCustomImagePager.getAdapter().getCount()));
		mTitleLittle.setText(CommonUtil.objectToString(mList.get(pagerPosition).oTitle));
		mDescript.setText(CommonUtil.objectToString(mList.get(pagerPosition).oDescript));
		mCustomImagePager.setOnPageChangeListener(onPageChange);

		if (mSavedInstanceState != null) {
			// A saved position from a recreated activity overrides the index passed in the Intent.
			pagerPosition = mSavedInstanceState.getInt(STATE_POSITION);
		}
		mCustomImagePager.setCurrentItem(pagerPosition);

		// The texts are set again because pagerPosition may have changed since the earlier calls.
		mTitleLittle.setText(CommonUtil.objectToString(mList.get(pagerPosition).oTitle));
		mDescript.setText(CommonUtil.objectToString(mList.get(pagerPosition).oDescript));

	}

	/** 初始化组件 */
	private void initView() {

		findViewById(R.id.activity_showimage_title_back).setOnClickListener(onClick);

		mSaveLayout = (LinearLayout) findViewById(R.id.activity_showimage_title_ok);
		mSaveLayout.setOnClickListener(onClick);

		mTitle = (TextView) findViewById(R.id.activity_showimage_title);
		mTitleLittle = (TextView) findViewById(R.id.activity_showimage_title_little);
		mDescript = (TextView) findViewById(R.id.activity_showimage_descript);
		mCustomImagePager = (CustomImagePager) findViewById(R.id.activity_showimage_imagepager);

		// Decoding threads run at lowered priority, and only one size per image is kept in memory.
		// Disk cache files are named by MD5 of the URL, and the newest requests load first, so the
		// page being viewed wins over older ones.
		builder = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO);

		// The singleton loader is initialised here on each creation of this screen, before the
		// adapter asks fragments to load images.
		ImageLoader.getInstance().init(builder.build());

		mCustomImagePager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));

	}

	/** 初始化变量 */
	private void initVar() {

		// 初始化自定义滚动提示对话框
		mCustomProgressDialog = CustomProgressDialog2.createDialog(this);

		// 设置返回键是否能取消
		CustomProgressDialog.setBackCanncel(false);

		// 查找所有显示图片
		mList = (List<ShowImageObject>) getIntent().getSerializableExtra("data");
		// When the extra is missing, the index defaults to 0, which is the first image.
		pagerPosition = getIntent().getIntExtra("curror", 0);

		if (!CommonUtil.listIsNull(mList)) {

			size = mList.size();

			for (int i = 0; i < size; i++) {

				ShowImageObject imageObject = mList.get(i);
				if (CommonUtil.isNull(imagePathList)) {
					if (imageObject.oIsLocal)
						imagePathList = ImageDownloader.Scheme.FILE.wrap(mList.get(i).oImg);
					else {
						imagePathList = imageObject.oHasPrefix == false ? "http://images.example/edu/" + mList.get(i).oImg : mList.get(i).oImg;
					}
				} else {
					if (imageObject.oIsLocal)
						imagePathList += "," + ImageDownloader.Scheme.FILE.wrap(mList.get(i).oImg);
					else {
						imagePathList += imageObject.oHasPrefix == false ? "," + "http://images.example/edu/" + mList.get(i).oImg : "," + mList.get(i).oImg;
					}
				}

			}

			// The string is split back into an array, and size then counts URLs rather than list
			// entries.
			urls = imagePathList.split(",");

			size = urls.length;

		} else
			finish();

	}

	// 保存当前位置所用的键
	private static final String STATE_POSITION = "STATE_POSITION";

	/** 适配器 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * One pager page per URL, in list order.
		 */
		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null array yields an empty pager rather than an exception.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {

			// The pager also creates neighbouring pages, so this follows the current page rather
			// than the page being created.
			if (mList.get(mCustomImagePager.getCurrentItem()).oIsLocal)
				mSaveLayout.setVisibility(View.INVISIBLE);
			else
				mSaveLayout.setVisibility(View.VISIBLE);

			String url = fileList[position];

			return ImageDetailFragment.newInstance(url);
		}

	}

	// 保存图片
	private void saveImage(String CTConstantssdpath, String mystring, File fa) {
		// A second tap during a save only shows a busy toast.
		if (mSaveInProgress) {
			Toast.makeText(getApplication(), "程序正忙，请稍后再保存图片！", Toast.LENGTH_SHORT).show();
		} else {
			mSaveInProgress = true;

			mCustomProgressDialog.show();

			// The runnable is built once and reused. Its path fields are overwritten on each save,
			// which is why the busy flag must block a new save while one is running.
			if (mSaveRunnable == null) {
				mSaveRunnable = new SaveImgRunnable(new IRefreshUIContainer() {

					@Override
					public void refreshUI(Message msg) {

						// The runnable's message text is shown, then the busy flag is cleared and
						// the spinner hidden so the next save can start.
						int what = msg.what;
						Toast.makeText(getApplication(), msg.obj + " ", Toast.LENGTH_SHORT).show();
						mSaveInProgress = false;
						mCustomProgressDialog.hide();
					}
				});
			}
			// 设置参数域
			mSaveRunnable.rfidepath = CTConstantssdpath;
			mSaveRunnable.rfilepath = mystring;
			mSaveRunnable.rfile = fa;

			// Each save gets a fresh thread running the shared runnable.
			new Thread(mSaveRunnable).start();

		}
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

	private CustomProgressDialog2 mCustomProgressDialog = null;

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed so its window does not outlive the activity.
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

}
