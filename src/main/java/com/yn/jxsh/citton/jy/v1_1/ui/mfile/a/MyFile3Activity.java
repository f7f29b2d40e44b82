/*
 * Shows the current file list, lets the user filter it by name, open entries, and delete a chosen
 * set. A GLFAllListRunnable runs on a new thread on every onResume and after each delete, and its
 * refreshUI callback stores the result in filelist and passes it to showList. The search button
 * filters filelist into templist. A long press turns on isBJMode, in which taps toggle selection
 * and the a_mf_bjll view deletes the selected files. Outside that mode, a tap opens the entry by
 * its type. The back key leaves isBJMode before it leaves the screen.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.ad.MF1Adapter;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.r.GLFAllListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.util.CittonFileUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ImageDisPlayActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ImageInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 所有文件的Activity
 */
public class MyFile3Activity extends BaseActivity {

	/**
	 * Hidden except while isBJMode is on; clicking it runs clickBJ.
	 */
	private View ma_mf_bjll = null;
	private EditText ma_mf3_input_et = null;

	private GLFAllListRunnable mGLFAllListRunnable = null;
	/**
	 * Set before a load thread starts and cleared only in refreshUI, so a load requested while
	 * another is running is dropped.
	 */
	private boolean GLFAllListLock = false;
	/**
	 * Last full load result; every search filters this list, not what is currently shown, so
	 * searches do not narrow one another.
	 */
	private ArrayList<OFileObject> filelist = null;
	private ArrayList<OFileObject> templist = null;
	private LinearLayout mnomessg = null;

	private ListView mListView = null;
	private MF1Adapter mMF1Adapter = null;

	private CittonFileUtil cUtil = null;

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext,"a_bkll");
				finish(RESULT_CANCELED, getIntent());
				break;
			case R.id.a_mf_bjll:
				clickBJ();
				break;
			// Case-sensitive substring match on OName; e.g. gjz "a" over [a.jpg, b.txt] shows only
			// a.jpg.
			case R.id.a_mf3_ss_btn:// 搜索文本框的文字过滤
				mApplicationUtil.ToastKaihatsu(mContext,"a_mf3_ss_btn");
				String gjz = ma_mf3_input_et.getText().toString();
				// templist is reused and cleared rather than replaced; showList copies its
				// elements into the adapter, so clearing it later does not empty the screen.
				if (null == templist) {
					templist = new ArrayList<OFileObject>();
				}else {
					CommonUtil.listClear(templist);
				}
				// Before the first load returns filelist is null, and the search shows an empty
				// list with the no-data notice.
				if (null != filelist) {
					for (OFileObject item : filelist) {
						if (item.getOName().contains(gjz)) {
							templist.add(item);
						}
					}
				}
				showList(templist);
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemLongClickListener onItemLong = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning true consumes the long press, so no item click fires for the same touch; a
			// long press only turns the mode on and never off.
			if (!mMF1Adapter.isBJMode) {
				ma_mf_bjll.setVisibility(View.VISIBLE);
				mMF1Adapter.isBJMode = true;
				mMF1Adapter.notifyDataSetChanged();
			}
			return true;
		}
	};

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The no-data footer also reports clicks, at position getCount(); this bound skips it.
			if (position <= mMF1Adapter.getCount() - 1) {
				if (mMF1Adapter.isBJMode) {
					if (mMF1Adapter.mlist.get(position).isSelected()) {
						mMF1Adapter.mlist.get(position).setSelected(false);
					} else {
						mMF1Adapter.mlist.get(position).setSelected(true);
					}
					mMF1Adapter.notifyDataSetChanged();

				} else {
					openFile(mMF1Adapter.mlist.get(position));
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mf3);
		startCreate();
	}

	/**
	 * Counts only files that existed and were actually deleted, e.g. three selected with one
	 * already gone gives x = 2. It then leaves the mode and reloads, because the adapter still
	 * holds the deleted entries.
	 */
	private void clickBJ(){
		if(mMF1Adapter.isBJMode){
			int x = 0;
			for (OFileObject item : mMF1Adapter.mlist) {
				if (item.isSelected()) {
					String pathname = item.getOPath();
					File file = new File(pathname);
					if (file.exists()) {
						if (file.delete()) {
							x ++;
						}
					}
				}
			}
			mApplicationUtil.ToastShow(mContext,"成功删除"+x+"个文件！");
			ma_mf_bjll.setVisibility(View.INVISIBLE);
			mMF1Adapter.isBJMode = false;
			loadData();
		}
	}

	/**
	 * Chooses the handler from OType, ignoring case: jpg/gif/png go to the image viewer as a
	 * one-item list at index 0; "directory" passes only OName to MyFile2Activity; anything else
	 * goes to cUtil.
	 */
	private void openFile(OFileObject item) {
		if ("jpg".equalsIgnoreCase(item.getOType())
			|| "gif".equalsIgnoreCase(item.getOType())
			|| "png".equalsIgnoreCase(item.getOType())) {
			Intent intent = new Intent(mContext, ImageDisPlayActivity.class);
			ArrayList<ImageInfo> datas = new ArrayList<ImageInfo>();
			ImageInfo img = new ImageInfo();
			img.setName(item.getOName());
			img.setPath(item.getOPath());
			img.setLacal(true);
			datas.add(img);
			Bundle bundle = new Bundle();
			bundle.putInt("current",0); //下标从0开始
			bundle.putSerializable("infos", datas);
			intent.putExtras(bundle);
			startActivity(intent);
		}else if("directory".equalsIgnoreCase(item.getOType())){
			Intent intent = new Intent(mContext, MyFile2Activity.class);
			intent.putExtra("strdireName", item.getOName());
			startActivity(intent);
		} else {
			File file = new File(item.getOPath());
			cUtil.openFile(mContext, file);
		}
	}

	private void startCreate() {
		initVar();
		initView();
	}

	private void initVar() {
		cUtil = new CittonFileUtil();
		CustomProgressDialog.setBackCanncel(false);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 顶部工具栏
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		ma_mf_bjll = findViewById(R.id.a_mf_bjll);
		ma_mf_bjll.setVisibility(View.INVISIBLE);
		ma_mf_bjll.setOnClickListener(onClick);
		ma_mf3_input_et = (EditText) findViewById(R.id.a_mf3_input_et);
		findViewById(R.id.a_mf3_ss_btn).setOnClickListener(onClick);

		// 无数据填充
		LayoutInflater lf = LayoutInflater.from(mContext);
		// Inflated with no parent because it is used as the list footer; showList shows or hides
		// mnomessg inside it.
		View mView = lf.inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) mView.findViewById(R.id.ad_nomessgll);

		mListView = (ListView) findViewById(R.id.listView);
		// Added before setAdapter, which older Android versions require for footer views.
		mListView.addFooterView(mView);

		mMF1Adapter = new MF1Adapter(mContext);
		mListView.setAdapter(mMF1Adapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
		mListView.setOnItemLongClickListener(onItemLong);
	}

	private void loadData() {
		GLFAllListRunnable();
	}

	/**
	 * The runnable and its callback are built once and reused, with a new Thread for each load.
	 */
	private void GLFAllListRunnable() {
		if (!GLFAllListLock) {
			GLFAllListLock = true;
			mCustomProgressDialog.show();
			if (mGLFAllListRunnable == null) {
				mGLFAllListRunnable = new GLFAllListRunnable(
						new IRefreshUIContainer() {

							@Override
							public void refreshUI(Message msg) {
								// Only what == 1 carries a list; any other code shows msg.obj as a
								// toast. Both paths hide the dialog and release the lock.
								switch (msg.what) {
								case 1:
									// The search text is not reapplied, so a reload shows the full
									// list again.
									filelist = (ArrayList<OFileObject>) msg.obj;
									showList(filelist);
									break;
								case -1:
								default:
									mApplicationUtil.ToastShow(mContext,msg.obj.toString());
									break;
								}
								mCustomProgressDialog.hide();
								GLFAllListLock = false;
							}
						});
			}
			new Thread(mGLFAllListRunnable).start();
		}
	}

	/**
	 * A null list is shown as empty. The adapter list is cleared and notified before the refill,
	 * and the footer notice shows only when the result is empty.
	 */
	protected void showList(ArrayList<OFileObject> list) {
		if(null == list){
			list = new ArrayList<OFileObject>();
		}
		CommonUtil.listClear(mMF1Adapter.mlist);
		mMF1Adapter.notifyDataSetChanged();
		mMF1Adapter.mlist.addAll(list);
		if (CommonUtil.listIsNull(mMF1Adapter.mlist)) {
			mnomessg.setVisibility(View.VISIBLE);
		} else {
			mnomessg.setVisibility(View.GONE);
		}
		mMF1Adapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is handled here; while isBJMode is on it leaves the mode and
		// returns true, keeping the screen open.
		boolean bool = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() < KeyEvent.ACTION_UP) {// 如果返回键按下
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (!mMF1Adapter.isBJMode) {// 不是编辑模式
					bool = super.dispatchKeyEvent(event);
				} else {
					ma_mf_bjll.setVisibility(View.INVISIBLE);
					mMF1Adapter.isBJMode = false;
					mMF1Adapter.notifyDataSetChanged();
				}
			}
		} else {
			bool = super.dispatchKeyEvent(event);
		}
		return bool;
	}

	@Override
	protected void onResume() {// 重写resume方法添加是否显示exit提示框
		CittonActivity.ShowExitDialog = false;
		loadData();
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
		// Dismisses the progress dialog so it does not outlive the activity.
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
