/*
 * Lists the contents of the folder named by the "strdireName" intent extra and lets the user open,
 * copy, delete, rename, share, inspect or move its entries. Each load runs GLFListRunnable on a
 * new thread, and the result comes back through refreshUI into showList, which refills MF1Adapter.
 * A load happens on every resume and after every change. Tapping an entry opens it by type.
 * Long-pressing shows a menu whose choice MyOnListClick turns into a dialog, and that dialog's
 * callback acts through cUtil and reloads. In the adapter's edit mode, the a_mf_bjll control
 * deletes all selected entries, and the back key leaves that mode.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.myview.MyAlertDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyDetailDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyEditDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyListDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyNotifyDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MySingleChoiceDialog2;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.ad.MF1Adapter;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.r.GLFListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.util.CittonFileUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ImageDisPlayActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ImageInfo;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;

import java.io.File;
import java.util.ArrayList;

public class MyFile2Activity extends BaseActivity {

	/**
	 * Folder name from the "strdireName" extra; it is shown as the title and handed to the loader
	 * on every load.
	 */
	private String strdireName = null;
	private View ma_mf_bjll = null;
	
	private CittonFileUtil cUtil = null;
	private GLFListRunnable mGLFLRunnable = null;
	/**
	 * True while a background load runs; it is set in GLFListRunnable and cleared only in
	 * refreshUI, so loadData calls made during a load are dropped.
	 */
	private boolean mGLFLLock = false;
	/**
	 * Last list delivered by the loader; the long-click listener indexes into it, while tap, bulk
	 * delete and the name check use the adapter's own list.
	 */
	private ArrayList<OFileObject> filelist = null;
	
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private MF1Adapter mMF1Adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mf2);
		startCreate();
	}

	/**
	 * Long-press menu labels, rebuilt on each long press; their order must match the case numbers
	 * in MyOnListClick.onClickAtPosition, six entries for files and four for folders.
	 */
	private ArrayList<String> list_long = null;
	
	
	
	private void getFileListData() {
		this.list_long = new ArrayList<String>();
		list_long.add("复制");
		list_long.add("删除");
		list_long.add("重命名");
		list_long.add("分享");
		list_long.add("详情");
		list_long.add("移动到");
	}

	private void getDirListData() {
		this.list_long = new ArrayList<String>();
		list_long.add("删除");
		list_long.add("重命名");
		list_long.add("分享");
		list_long.add("详情");
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll: {
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(0, getIntent());
				break;
			}
			case R.id.a_mf_bjll: {
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_bjll");
				clickBJ();
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Chooses the folder or file menu from the entry's OType and binds the entry's path to the
	 * menu callback; returning true consumes the press so no tap follows.
	 */
	AdapterView.OnItemLongClickListener onItemLong = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// the footer view has no file behind it
			if (filelist == null || position >= filelist.size()) {
				return false;
			}
			if ("directory".equals(filelist.get(position).getOType())) {
				getDirListData();
			}else{
				getFileListData();
			}
			new MyListDialog(mContext, list_long, new MyOnListClick(new File(filelist.get(position).getOPath())), 0).show();
			return true;
		}
	};
	
	/**
	 * Acts only in edit mode and counts only entries that existed and are gone after DeleteFile;
	 * for example, three selected entries where one was already missing and one survived deletion
	 * report 1.
	 */
	protected void clickBJ() {
		if (mMF1Adapter.isBJMode) {
			int x = 0;
			for (OFileObject o : mMF1Adapter.mlist) {
				if (o.isSelected()) {
					String strPath = o.getOPath(); 
					File myfileFile = new File(strPath);
					if (myfileFile.exists()) {
						cUtil.DeleteFile(myfileFile);
						if (!myfileFile.exists()) {
							x++;
						}
					}
				}
			}
			mApplicationUtil.ToastShow(mContext, "成功删除"+x+"个文件！");
			ma_mf_bjll.setVisibility(View.INVISIBLE);
			mMF1Adapter.isBJMode = false;
			loadData();
		}
	}

	private void startCreate() {
		initVar();
		initView();
	}
	
	/**
	 * Branches on file.isFile() rather than on OType, so the position is read against the file
	 * menu or the folder menu.
	 */
	class MyOnListClick implements MyListDialog.OnListClick {

		
		private File file = null;
		public MyOnListClick(File file) {
			this.file = file;
		}
		
		@Override
		public void onClickAtPosition(int position) {
			if (file.isFile()) {
				switch (position) {
				case 0://复制
					// Only the absolute path is recorded in the shared RLConfig.copy field; no
					// data is copied here.
					RLConfig.copy = file.getAbsolutePath();
					Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
					break;
				case 1://删除
					if (file.exists()) {
						new MyAlertDialog(mContext, "确定要删除文件 " + file.getName() + " 吗？", 1, new MyOnClickMonitor(file)).show();
					}
					break;
				case 2://重命名
					// The rename field is prefilled without the last extension: "a.b.txt" becomes
					// "a.b", and a name with no dot is kept whole.
					String imagename = file.getName();
					if (imagename.contains(".")) {
						imagename = imagename.substring(0, imagename.lastIndexOf("."));
					}
					new MyEditDialog(mContext, "重命名", new MyOnEditComplete(file), 0, null, imagename, "文件已存在", "文件名不能为空").show();
					break;
				case 3://分享
					((BaseActivity) mContext).ShareForRJ("分享", file.getName(), file.getAbsolutePath());
					break;
				case 4://详情
					new MyDetailDialog(mContext, file, 0).show();
					break;
				case 5://移动到
					// Kept in a field because MyOnDialogSingleChoice2 maps the chosen index back
					// into it; strs is built in the same order, so index i names the same folder.
					list_move = CittonFileUtil.getMyFileList();
					ArrayList<String> strs = new ArrayList<String>();
					for (int i = 0; i < list_move.size(); i++) {
						strs.add(list_move.get(i).getName());
					}
					new MySingleChoiceDialog2(mContext, strs, new MyOnDialogSingleChoice2(file), 0, "请选择目的文件夹").show();
					break;
				default:
					break;
				}
			}else {
				switch (position) {
				case 0://删除
					// Confirming passes the whole folder to cUtil.DeleteFile through the same
					// MyOnClickMonitor used for single files.
					new MyNotifyDialog(mContext, "删除文件夹会删除文件夹下的所有文件，确定继续吗？", 0, "温馨提示", new MyOnClickMonitor(file)).show();
					break;
				case 1://重命名
					new MyEditDialog(mContext, "重命名", new MyOnEditComplete(file), 0, null, file.getName(), "文件已存在", "文件名不能为空").show();
					break;
				case 2://分享
					((BaseActivity) mContext).ShareForRJ("分享", file.getName(), file.getAbsolutePath());
					break;
				case 3://详情
					new MyDetailDialog(mContext, file, 0).show();
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Confirm deletes the bound file or folder through cUtil and reloads the list; cancel does
	 * nothing.
	 */
	class MyOnClickMonitor implements MyNotifyDialog.OnClickMonitor {

		File file = null;
		public MyOnClickMonitor(File file) {
			this.file = file;
		}
		
		@Override
		public void onConfirm(int code) {
			cUtil.DeleteFile(file);
			loadData();
		}
		
		@Override
		public void onCancel(int code) {
			
		}
	}

	/**
	 * The duplicate-name check goes through checkIsSameName; a finished edit renames through cUtil
	 * and then reloads.
	 */
	class MyOnEditComplete implements MyEditDialog.OnEditComplete {

		private File file = null;
		
		public MyOnEditComplete(File file) {
			this.file = file;
		}
		
		@Override
		public boolean isHasSameName(String text) {
			return MyFile2Activity.this.checkIsSameName(text);
		}

		@Override
		public void onEditComplete(String str) {
			cUtil.rename(str, file);
			loadData();
		}

		@Override
		public void onCancel() {
			
		}
	}
	
	/**
	 * Reports a clash only against folder entries in the current adapter list, with a
	 * case-sensitive exact match; names of plain files are never compared.
	 */
	private boolean checkIsSameName(String text) {
		for (int i = 0; i < mMF1Adapter.mlist.size(); i++) {
			if ("directory".equals(mMF1Adapter.mlist.get(i).getOType())) {
				if (text.equals(mMF1Adapter.mlist.get(i).getOName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The progress dialog is made non-cancellable before any load starts; a missing name gives a
	 * toast and finishes the activity.
	 */
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		cUtil = new CittonFileUtil();
		strdireName = getIntent().getStringExtra("strdireName");
		if (CommonUtil.isNull(strdireName)) {
			mApplicationUtil.ToastShow(mContext, "文件夹不存在！");
			finish(0, getIntent());
		}
	}

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		ma_mf_bjll = findViewById(R.id.a_mf_bjll);
		ma_mf_bjll.setVisibility(View.INVISIBLE);
		ma_mf_bjll.setOnClickListener(onClick);
		
		((TextView)findViewById(R.id.a_mf2_title_tv)).setText(strdireName);
		// Footer holding the empty-list message; showList toggles its inner layout, and its row
		// sits after the adapter's items, so click handlers must skip it.
		final View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
		
		mListView = (ListView) findViewById(R.id.listView);
		mListView.addFooterView(footerView);
		mMF1Adapter = new MF1Adapter(mContext);
		mListView.setAdapter(mMF1Adapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		// A ColorDrawable of 0 is fully transparent, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		
		mListView.setOnItemClickListener(onItem);
		mListView.setOnItemLongClickListener(onItemLong);
	}

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer's position equals the adapter count; with 3 entries it is position 3, and
			// 3 <= 2 fails, so only real entries are opened.
			if (position <= mMF1Adapter.getCount() - 1) {
				openFile(mMF1Adapter.mlist.get(position));
			}
		}
	};
	private ArrayList<File> list_move = null;

	
	/**
	 * Moves the bound file into the folder at the chosen index of list_move, toasts from
	 * moveFile's boolean result, and reloads either way.
	 */
	class MyOnDialogSingleChoice2 implements MySingleChoiceDialog2.OnDialogSingleChoice2 {

		File file = null;
		public MyOnDialogSingleChoice2(File file) {
			this.file = file;
		}
		
		@Override
		public void onConfirm(int position, int code) {
			boolean b = cUtil.moveFile(file.getAbsolutePath(), list_move.get(position).getAbsolutePath());
			if (b) {
				Toast.makeText(mContext, "移动成功", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(mContext, "移动失败", Toast.LENGTH_SHORT).show();
			}
			loadData();
		}
		
		@Override
		public void onCancel(int code) {
			
		}
	}
	
	private void openFile(OFileObject ofileobject) {
		// Type matching is case-insensitive; an image opens the viewer with a one-item list
		// starting at index 0.
		if ("jpg".equalsIgnoreCase(ofileobject.getOType()) ||
				"gif".equalsIgnoreCase(ofileobject.getOType()) ||
				"png".equalsIgnoreCase(ofileobject.getOType())) {
			Intent intent = new Intent(mContext, ImageDisPlayActivity.class);
			ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
			ImageInfo img = new ImageInfo();
			img.setName(ofileobject.getOName());
			img.setPath(ofileobject.getOPath());
			img.setLacal(true);
			list.add(img);
			Bundle bundle = new Bundle();
			bundle.putInt("current", 0);
			bundle.putSerializable("infos", list);
			intent.putExtras(bundle);
			startActivity(intent);
		}else {
			if ("directory".equalsIgnoreCase(ofileobject.getOType())) {
				// Opens another instance of this activity, passing the entry's name rather than
				// its path as strdireName.
				Intent intent = new Intent(mContext, MyFile2Activity.class);
				intent.putExtra("strdireName", ofileobject.getOName());
				startActivity(intent);
			}else {
				// Any other type is handed to cUtil.openFile.
				File file = new File(ofileobject.getOPath());
				cUtil.openFile(mContext, file);
			}
		}
	}

	private void loadData() {
		GLFListRunnable();
	}

	/**
	 * Reuses one runnable, updating its rdireName before each run, and starts a fresh thread per
	 * load; the progress dialog stays up until refreshUI runs.
	 */
	private void GLFListRunnable() {
		if (!mGLFLLock) {
			mGLFLLock = true;
			mCustomProgressDialog.show();
			if (mGLFLRunnable == null) {
				mGLFLRunnable = new GLFListRunnable(new IRefreshUIContainer() {					
					@Override
					public void refreshUI(Message msg) {
						// A what of 1 carries the loaded list, and any other value carries a
						// message shown as a toast; either way the dialog hides and the lock is
						// released.
						switch (msg.what) {
						case 1:
							filelist = (ArrayList<OFileObject>) msg.obj;
							showList(filelist);
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mGLFLLock = false;
					}
				});
			}
			mGLFLRunnable.rdireName = strdireName;
			new Thread(mGLFLRunnable).start();
		}
	}

	/**
	 * Null input counts as empty; the adapter list is cleared and refilled in place, and the
	 * footer message shows only when the result is empty.
	 */
	protected void showList(ArrayList<OFileObject> list) {
		if (list == null) {
			list = new ArrayList<OFileObject>();
		}
		CommonUtil.listClear(mMF1Adapter.mlist);
		mMF1Adapter.notifyDataSetChanged();
		mMF1Adapter.mlist.addAll(list);
		
		if (CommonUtil.listIsNull(mMF1Adapter.mlist)) {
			mnomessg.setVisibility(View.VISIBLE);
		}else {
			mnomessg.setVisibility(View.GONE);
		}
		mMF1Adapter.notifyDataSetChanged();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// getAction() < 1 matches only ACTION_DOWN, so each press is handled once; in edit mode
		// back only leaves that mode and is consumed, otherwise the activity handles it normally.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < 1) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (!mMF1Adapter.isBJMode){
					return super.dispatchKeyEvent(event);
				}else {
					ma_mf_bjll.setVisibility(View.INVISIBLE);
					mMF1Adapter.isBJMode = false;
					mMF1Adapter.notifyDataSetChanged();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onResume() {
		// Reloads on every return to the foreground, so changes made in a child folder screen or a
		// viewer appear here.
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
		// Dismissing the progress dialog before destruction keeps it from outliving the activity's
		// window.
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
