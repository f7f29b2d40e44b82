/*
 * Shows the user's file folder as a list, opens entries, and runs file and folder actions from
 * dialogs. loadData starts GLFListRunnable on a new thread, and its refreshUI callback regroups
 * the result and passes it to showList, which fills MF1Adapter. Tapping an entry opens it, or
 * toggles its selection while the adapter is in edit mode (isBJMode); a second tap on the edit
 * button asks to delete the selected entries. A long press builds list_long for the entry's type
 * and hands the chosen index to MyOnListClick. The static RLConfig.copy carries a copied file path
 * to a later paste on a folder, and RLConfig.PX_MODE picks the sort mode.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.myview.MyAlertDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyDetailDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyEditDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyListDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyNotifyDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyProgressDialog;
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
import java.util.Collections;

/**
 * 文件管理Activity
 */
public class MyFile1Activity extends BaseActivity {
	private View ma_mf_bjll = null;
	private GLFListRunnable mGLFLRunnable = null;
	/**
	 * True while a load is running and cleared at the end of refreshUI; a loadData call made while
	 * it is set is dropped, not queued.
	 */
	private boolean mGLFLLock = false;
	/**
	 * Latest list from the runnable, reordered in place into type groups before display.
	 */
	private ArrayList<OFileObject> filelist = null;
	private ArrayList<OFileObject> templist = new ArrayList<OFileObject>();
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private MF1Adapter mMF1Adapter = null;
	private CittonFileUtil cUtil = null;
	/**
	 * Labels for the long-press menu, rebuilt on every long press; the index of each label is the
	 * position that MyOnListClick switches on.
	 */
	private ArrayList<String> list_long = null;
	/**
	 * Move targets, filled when the move dialog opens and read by index in
	 * MyOnDialogSingleChoice2, so both must see the same list.
	 */
	private ArrayList<File> list_move = null;
	/**
	 * Built once on first use; index 0 means default order and index 1 means time order, matching
	 * the onConfirm switch below.
	 */
	private ArrayList<String> sortOptions = null;

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(0, getIntent());
				break;
			case R.id.a_mf_bjll:
				clickBJ();
				break;
			case R.id.a_mf1_px_ll:
				if(sortOptions==null){
					sortOptions = new ArrayList<String>();
					sortOptions.add("默认");
					sortOptions.add("时间");
				}
				
				MySingleChoiceDialog2 tSingleChoiceDialog2 = new MySingleChoiceDialog2(mContext, sortOptions, new MySingleChoiceDialog2.OnDialogSingleChoice2() {
					@Override
					public void onConfirm(int position, int code) {
						switch (position) {
						case 0:
							ShowDefulat();
							break;
						case 1:
							ShowTIME();
							break;
						default:
							break;
						}
					}
					@Override
					public void onCancel(int code) {
						
					}
				}, 0, "请选择排序方式");
				tSingleChoiceDialog2.show();
				break;
			case R.id.a_mf1_xj_ll:
				MyEditDialog edt = new MyEditDialog(mContext, "新建文件夹", new MyEditDialog.OnEditComplete() {
					@Override
					public void onEditComplete(String edit) {
						// The new folder goes under the shared file path plus the user id, so "a"
						// gives SDCARD_MYFILE_PATH + uid + "/a"; mkdirs also creates missing
						// parents, and its result is not checked before the reload.
						String name = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid + "/" + edit;
						File file = new File(name);
						file.mkdirs();
						loadData();
					};
					@Override
					public void onCancel() {
						
					}

					@Override
					public boolean isHasSameName(String name) {
						return checkIsSameName(name);
					}
				}, 0, "请输入新建文件夹名", null, "文件夹已存在", "文件名不能为空");
				edt.show();
				break;
			case R.id.a_mf1_ss_ll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf1_ss_ll");
				Intent lIntent = new Intent(mContext, MyFile3Activity.class);
				startActivity(lIntent);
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

			// A position equal to the list size is the footer row added in initView, so a long
			// press there shows no menu.
			if (position >= mMF1Adapter.mlist.size()) {
				return false;
			}
			// The menu is rebuilt here so that it matches the entry type and whether a path is
			// currently copied.
			if("directory".equals(mMF1Adapter.mlist.get(position).getOType())){
				getDirListData();
			}else {
				getFileListData();
			}
			MyListDialog mlistDialog = new MyListDialog(mContext, list_long,
					new MyOnListClick(new File(mMF1Adapter.mlist.get(position)
							.getOPath())), 0);
			mlistDialog.show();

			return true;
		}
	};
	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions past the adapter count (the footer) are ignored.
			if (position <= mMF1Adapter.getCount() - 1) {
				// In edit mode a tap flips the entry's selection instead of opening it.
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

	/**
	 * On confirm, deletes every selected entry through deleteFile.
	 */
	MyNotifyDialog.OnClickMonitor onclick = new MyNotifyDialog.OnClickMonitor() {

		@Override
		public void onConfirm(int code) {
			deleteFile();
		}

		@Override
		public void onCancel(int code) {
		}
	};
	
	/**
	 * 对话框回调
	 */
	class MyOnClickMonitor implements MyNotifyDialog.OnClickMonitor {
		File file = null;

		public MyOnClickMonitor(File file) {
			this.file = file;
		}

		@Override
		public void onConfirm(int code) {
			// Code 0 comes from the folder delete dialog and code 1 from the file delete alert;
			// both delete the target and reload.
			switch (code) {
			case 0:

				cUtil.DeleteFile(file);
				loadData();
				break;
			case 1:
				cUtil.DeleteFile(file);
				loadData();
				break;
			default:
				break;
			}
		}

		@Override
		public void onCancel(int code) {

		}
	}
	/**
	 * 重写列表接口
	 */

	class MyOnListClick implements MyListDialog.OnListClick {
		private File file = null;

		public MyOnListClick(File file) {
			this.file = file;
		}

		@Override
		public void onClickAtPosition(int position) {
			// File menu positions follow the order in getFileListData: copy, delete, rename,
			// share, details, move.
			if (file.isFile()) {
				switch (position) {
				case 0:
					// Only the path is stored, in a static field, so a later paste from any
					// folder's menu can read it.
					RLConfig.copy = file.getAbsolutePath();
					Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					if (file.exists()) {
						MyAlertDialog myAlert = new MyAlertDialog(mContext,
								"确定要删除文件 " + file.getName() + " 吗？",
								1, new MyOnClickMonitor(file));
						myAlert.show();
					}
					break;
				case 2:
					String content = file.getName();
					// The dialog is prefilled without the last extension, so "report.v2.pdf" shows
					// "report.v2".
					if (content.contains("."))
						content = content.substring(0, content.lastIndexOf("."));

					MyEditDialog renameMyEditDialog = new MyEditDialog(mContext,
							"重命名", new MyOnEditComplete(file), 0, null, content,
							"文件已存在", "文件名不能为空");
					renameMyEditDialog.show();
					break;
				case 3:
					((BaseActivity) mContext).ShareForRJ("分享", file.getName(),
							file.getAbsolutePath());
					break;
				case 4:
					MyDetailDialog myDateilDialog = new MyDetailDialog(mContext,
							file, 0);
					myDateilDialog.show();
					break;
				case 5:
					// 获取本地文件夹列表数据
					list_move = CittonFileUtil.getMyFileList();
					ArrayList<String> strs = new ArrayList<String>();
					for (int i = 0; i < list_move.size(); i++) {
						strs.add(list_move.get(i).getName());
					}
					MySingleChoiceDialog2 mtiDialog = new MySingleChoiceDialog2(
							mContext, strs, new MyOnDialogSingleChoice2(file),
							0, "请选择目的文件夹");
					mtiDialog.show();
					break;
				default:
					break;
				}
			} else {
				// 如果文件夹没复制，过滤粘贴按钮
				if (RLConfig.copy != null || position <= 0) {

				} else {
					position++;
				}
				switch (position) {
				case 0:
					MyNotifyDialog dialog = new MyNotifyDialog(
							MyFile1Activity.this, "删除文件夹会删除文件夹下的所有文件，确定继续吗？",
							0, "温馨提示", new MyOnClickMonitor(file));
					dialog.show();
					break;
				case 1:
					final MyProgressDialog mp = new MyProgressDialog(mContext, "正在下载。。", "下载", 0, new MyProgressDialog.OnSingleClick() {
						@Override
						public void onSingleClick(int code){
							Log.v("ly","取消");
						}
					});
					mp.show();
					// The copied path is pasted into this folder; the dialog shows the progress
					// fraction as a percent, so 0.42 becomes 42.
					cUtil.copyFile(RLConfig.copy, file.getAbsolutePath(),mContext,new CittonFileUtil.OnProgress(){
						@Override
						public void onProgress(double mprogress) {
							mp.setProgress((int)(mprogress*100));
						}

						@Override
						public void onComplete() {
							mp.complete();
						}
					});
					// The copy marker is cleared and the list reloaded right after copyFile
					// returns.
					RLConfig.copy = null;
					loadData();
					break;
				case 2:

					// Folders are renamed starting from their full name, because they have no
					// extension to strip.
					MyEditDialog renameMyEditDialog = new MyEditDialog(mContext,
							"重命名", new MyOnEditComplete(file), 0, null, file.getName(),
							"文件已存在", "文件名不能为空");
					renameMyEditDialog.show();
					break;
				case 3:
					((BaseActivity) mContext).ShareForRJ("分享", file.getName(),
							file.getAbsolutePath());
					break;
				case 4:
					MyDetailDialog myDateilDialog = new MyDetailDialog(mContext,
							file, 0);
					myDateilDialog.show();
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Compares only against folder entries in the list, case-sensitively, so a file with the same
	 * name does not count; both the new-folder and rename dialogs use this check.
	 */
	private boolean checkIsSameName(String name) {
		boolean ishave = false;
		for (int i = 0; i < mMF1Adapter.mlist.size(); i++) {
			if ("directory".equals(mMF1Adapter.mlist.get(i).getOType())) {
				if (name.equals(mMF1Adapter.mlist.get(i).getOName())) {
					ishave = true;
					break;
				}
			}
		}
		return ishave;
	}

	/**
	 * 打开文件
	 */
	private void openFile(OFileObject oFileObject) {
		// jpg, gif and png, in any case, open in the image viewer as a one-item list with index 0
		// shown first.
		if ("jpg".equalsIgnoreCase(oFileObject.getOType()) || "gif".equalsIgnoreCase(oFileObject.getOType())
				|| "png".equalsIgnoreCase(oFileObject.getOType())) {
			// 图片格式
			Intent timeLine = new Intent(mContext,
					ImageDisPlayActivity.class);

			ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
			ImageInfo imageinfo = new ImageInfo();
			imageinfo.setName(oFileObject.getOName());
			imageinfo.setPath(oFileObject.getOPath());
			imageinfo.setLacal(true);
			infos.add(imageinfo);

			int currentimage = 0;
			Bundle bundle = new Bundle();   //定义一个Bundle对象，用于在Activity中传递数据
			bundle.putInt("current",currentimage);   //传递一个current int变量，用于指定默认显示第几张图片
			bundle.putSerializable("infos", infos);  //传递一个imageinfo序列化列表

			timeLine.putExtras(bundle);   //将bundle添加到intent

			startActivity(timeLine);
		} else if ("directory".equalsIgnoreCase(oFileObject.getOType())) {
			// Only the folder name is passed, not its path.
			Intent intent = new Intent(mContext, MyFile2Activity.class);
			intent.putExtra("strdireName", oFileObject.getOName());
			startActivity(intent);
		} else {
			File mFile = new File(oFileObject.getOPath());
			cUtil.openFile(mContext, mFile);
		}

	}
	
	/**
	 * 删除选中的文件
	 */
	private void deleteFile() {
				
				// Deletes every selected entry, then leaves edit mode and reloads the list.
				for (OFileObject oFileObject : mMF1Adapter.mlist) 
				{
					if(oFileObject.isSelected())
					{
						cUtil.DeleteFile(new File(oFileObject.getOPath()));
					}
				}
				mMF1Adapter.isBJMode=false;
				loadData();
			}

	/**
	 * 移动文件会调用
	 */

	class MyOnDialogSingleChoice2 implements
			MySingleChoiceDialog2.OnDialogSingleChoice2 {
		File file = null;

		public MyOnDialogSingleChoice2(File file) {
			this.file = file;
		}

		@Override
		public void onConfirm(int position, int code) {
			// The toast reports the boolean from moveFile; the list is reloaded either way.
			boolean b = cUtil.moveFile(file.getAbsolutePath(), list_move.get(position)
					.getAbsolutePath());
			if (b)
				Toast.makeText(mContext, "移动成功", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mContext, "移动失败", Toast.LENGTH_SHORT).show();
			loadData();
		}

		@Override
		public void onCancel(int code) {				
		}
	}

	/**
	 * 对话框回调
	 */
	class MyOnEditComplete implements MyEditDialog.OnEditComplete {
		private File file = null;

		public MyOnEditComplete(File file) {
			this.file = file;
		}
		@Override
		public void onEditComplete(String str) {
			// The entered text and the original file go to cUtil.rename, and the list is reloaded.
			cUtil.rename(str, file);
			loadData();
		}
		@Override
		public void onCancel() {

		}
		@Override
		public boolean isHasSameName(String name) {
			return checkIsSameName(name);
		}
	}
	/**
	 * With an empty list nothing happens. The first tap enters edit mode. The second tap counts
	 * the selected files and folders and builds a confirmation: 2 files and 1 folder gives "确定要删除
	 * 2个文件和 1 个文件夹吗？…". With nothing selected it just leaves edit mode.
	 */
	protected void clickBJ() {
		if(mMF1Adapter.mlist.size()==0)return;
		else
		if(mMF1Adapter.isBJMode)
		{
			// Edit mode is left before the dialog appears, so cancelling also ends selection and
			// reloads.
			mMF1Adapter.isBJMode=false;
			int selectedfile=0;
			int selecteddire=0;
			for (int i = 0; i < mMF1Adapter.mlist.size(); i++){
				if(mMF1Adapter.mlist.get(i).isSelected()){
					if("directory".equals(mMF1Adapter.mlist.get(i).getOType()))
					{
						selecteddire++;
					}else 
					{
						selectedfile++;
					}
				}
			}
			
			String title = null;
			if(selectedfile==0&&selecteddire==0)
			{
				mMF1Adapter.isBJMode=false;
				mMF1Adapter.notifyDataSetChanged();
				return;
			}else if(selectedfile>0&&selecteddire==0)
			{
				title = "确定要删除 "+selectedfile+"个文件吗？";
			}else if(selectedfile==0&&selecteddire>0)
			{
				title = "确定要删除 "+selecteddire+"个文件夹吗？  删除文件夹会删除文件夹下的所有文件。";
			}else 
			if(selectedfile>0&&selecteddire>0)
			{
				title = "确定要删除 "+selectedfile+"个文件和 "
			+selecteddire+" 个文件夹吗？  删除文件夹会删除文件夹下的所有文件。";
			}
			MyAlertDialog MyAlertDialog = new MyAlertDialog(mContext, title, 1, new MyNotifyDialog.OnClickMonitor() {
				@Override
				public void onConfirm(int code) {
					deleteFile();
				}

				@Override
				public void onCancel(int code) {
					loadData();
				}
			});
			MyAlertDialog.show();
		}else 
			{
			mMF1Adapter.isBJMode=true;
			mMF1Adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * PX_MODE is static; any nonzero value makes showList sort the list.
	 */
	protected void ShowTIME() {
		RLConfig.PX_MODE= 1;
		loadData();
	}

	protected void ShowDefulat() {
		RLConfig.PX_MODE= 0;
		loadData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mf1);
		startCreate();
	}

	private void startCreate() {
		initVar();
		initView();
	}

	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		cUtil = new CittonFileUtil();
		// Fills list_long with the file menu before any long press.
		getFileListData();
	}
	/**
	 * This order must match the file branch of MyOnListClick.
	 */
	private void getFileListData()
	{
		list_long = new ArrayList<String>();
		list_long.add("复制");
		list_long.add("删除");
		list_long.add("重命名");
		list_long.add("分享");
		list_long.add("详情");
		list_long.add("移动到");
	}
	/**
	 * This order must match the folder branch of MyOnListClick, including the shift applied when
	 * "粘贴" is absent.
	 */
	private void getDirListData()
	{
		list_long = new ArrayList<String>();
		list_long.add("删除");
		if(RLConfig.copy!=null)
		list_long.add("粘贴");
		list_long.add("重命名");
		list_long.add("分享");
		list_long.add("详情");
	}

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_mf1_px_ll).setOnClickListener(onClick);
		findViewById(R.id.a_mf1_xj_ll).setOnClickListener(onClick);
		findViewById(R.id.a_mf1_ss_ll).setOnClickListener(onClick);
		ma_mf_bjll = findViewById(R.id.a_mf_bjll);
		ma_mf_bjll.setOnClickListener(onClick);

		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View footerView = mLayoutInflater.inflate(
				R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
		mListView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(footerView);
		mMF1Adapter = new MF1Adapter(mContext);
		mListView.setAdapter(mMF1Adapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		// A transparent selector, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
		mListView.setOnItemLongClickListener(onItemLong);
		
	}

	private void loadData() {
		GLFListRunnable();
	}

	/**
	 * Takes the lock and shows progress, creates the runnable once and reuses it, and starts a new
	 * thread for each load.
	 */
	private void GLFListRunnable() {
		if (!mGLFLLock) {
			mGLFLLock = true;
			mCustomProgressDialog.show();
			if (mGLFLRunnable == null) {
				mGLFLRunnable = new GLFListRunnable(new IRefreshUIContainer() {

					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// what == 1 carries the file list. Entries are split into folders,
							// documents (xlsx, xls, doc, docx, txt, ppt, pptx), images (jpg, gif,
							// png) and others; each group keeps the runnable's order.
							filelist = (ArrayList<OFileObject>) msg.obj;
							
							ArrayList<OFileObject> direlist = new ArrayList<OFileObject>();
							ArrayList<OFileObject> imglist = new ArrayList<OFileObject>();
							ArrayList<OFileObject> wdlist = new ArrayList<OFileObject>();
							ArrayList<OFileObject> otherlist = new ArrayList<OFileObject>();
							
							for(OFileObject oitem:filelist){
								if("directory".equalsIgnoreCase(oitem.getOType()))
								{
									direlist.add(oitem);
								}else
								if("jpg".equalsIgnoreCase(oitem.getOType()))
								{
									imglist.add(oitem);
								}else
								if("gif".equalsIgnoreCase(oitem.getOType()))
								{
									imglist.add(oitem);
								}else
								if("png".equalsIgnoreCase(oitem.getOType()))
								{
									imglist.add(oitem);
								}else if("xlsx".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else if("xls".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else if("doc".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else if("docx".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else if("txt".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else if("ppt".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else if("pptx".equalsIgnoreCase(oitem.getOType()))
								{
									wdlist.add(oitem);
								}else
								otherlist.add(oitem);
							}
							// Clearing is safe because the group lists still hold the items; they
							// are put back in the order folders, documents, images, others.
							CommonUtil.listClear(filelist);
							filelist.addAll(direlist);
							filelist.addAll(wdlist);
							filelist.addAll(imglist);
							filelist.addAll(otherlist);
							showList(filelist);
							break;

	

						default:
							// Any other what is treated as an error, and msg.obj's text is shown
							// as a toast.
							mApplicationUtil.ToastShow(mContext,
									msg.obj.toString());
							break;

						}
						// The lock is released after both branches so that the next loadData can
						// run.
						mCustomProgressDialog.hide();
						mGLFLLock = false;
					}
				});
			}
			new Thread(mGLFLRunnable).start();
		}
	}

	protected void showList(ArrayList<OFileObject> list) {
		if (list == null) {
			list = new ArrayList<OFileObject>();
		}

		// The adapter's list is cleared and refilled from the given list; a null list counts as
		// empty.
		CommonUtil.listClear(mMF1Adapter.mlist);
		
		// In time mode the list is reordered by OFileObject's compareTo, which replaces the
		// grouped order built in refreshUI.
		if(RLConfig.PX_MODE != 0)
		Collections.sort(list);
		mMF1Adapter.notifyDataSetChanged();
		mMF1Adapter.mlist.addAll(list);
		
		// The "no message" footer appears only when there is nothing to show.
		if (CommonUtil.listIsNull(mMF1Adapter.mlist)) {
			// no message
			mnomessg.setVisibility(View.VISIBLE);
		} else {
			mnomessg.setVisibility(View.GONE);
		}
		
		mMF1Adapter.notifyDataSetChanged();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// getAction() < 1 matches only ACTION_DOWN. In edit mode Back leaves edit mode and is
		// consumed instead of closing the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() < 1) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if(!mMF1Adapter.isBJMode)
				return super.dispatchKeyEvent(event);
				else
				{
					mMF1Adapter.isBJMode=false;
					mMF1Adapter.notifyDataSetChanged();
					return true;
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	@Override
	protected void onResume() {
		// The list is reloaded on every resume, so changes made in screens opened from here show
		// up on return.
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
		// The progress dialog is dismissed before the window goes away.
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
