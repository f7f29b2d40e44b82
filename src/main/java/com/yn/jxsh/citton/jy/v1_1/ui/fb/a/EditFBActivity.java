/*
 * Lets a signed-in user edit an existing post whose id arrives as the "anId" intent extra. A
 * background GetShosaiRunnable loads the post's title, content and attachments, and refreshData
 * sorts the attachments by file type into mimglist (up to eight image slots) and mfilelist (up to
 * four file rows). showImg and showFile rebuild the fixed slots from those lists after every
 * change. Removing an item that came from the server adds its id to didlist, while added items
 * carry only a local path. Submitting through EdtMyPubListRunnable sends the new paths, the
 * deletion ids and the edited text, and each runnable is guarded by a lock flag that is released
 * when its request ends.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.FileObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OShosaiObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.EdtMyPubListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.CallbackBundle;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.OpenFileDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.GetShosaiRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditFBActivity extends BaseActivity {

	/**
	 * Dialog id shared by showDialog in the file-add branch of imgclick and by onCreateDialog,
	 * which builds the file chooser for it.
	 */
	private static final int openfileDialogId = 100;

	/**
	 * Icon resources keyed by extension (plus the "/", "..", "." and "" entries) handed to
	 * OpenFileDialog; the map is static, so initVar clears and refills it on every creation.
	 */
	private static Map<String, Integer> images = new HashMap<String, Integer>();

	/**
	 * Post id from the intent; startCreate closes the activity when it is missing, and both the
	 * detail request and the edit request send it.
	 */
	private String stranId = null;
	/**
	 * Forwarded unchanged to the edit request as its type.
	 */
	private String strtype = null;
	/**
	 * Shown as the screen title when present; otherwise initView falls back to a string resource.
	 */
	private String strname = null;

	private EditText mtiet = null;
	private EditText mcttv = null;

	/**
	 * Filled by getData just before submitting, so they hold the text as it was when the publish
	 * button was pressed.
	 */
	private String strtitle = null;
	private String strcontent = null;

	/**
	 * Ids of attachments and images loaded from the server that the user removed; sent as rdelId
	 * on submit and cleared in onDestroy.
	 */
	private ArrayList<String> didlist = new ArrayList<String>();

	/** runnable - 公告明细 */
	private GetShosaiRunnable mGSRunnable = null;
	/**
	 * True while a detail request is in flight; GetShosaiRunnable() ignores calls until the
	 * callback or a failed login check resets it.
	 */
	private boolean mGSLock = false;
	/** runnable - 编辑发布信息 */
	private EdtMyPubListRunnable mEMPLRunnable = null;
	/**
	 * Same guard for the edit request, so repeated taps on publish start only one submission.
	 */
	private boolean mEMPLLock = false;

	private LinearLayout ma_fb2_fj_ll = null;

	private LinearLayout ma_fb2_fj_1_ll = null;
	private TextView ma_fb2_fj_1_tv = null;
	private ImageView ma_fb2_fj_1_iv = null;

	private LinearLayout ma_fb2_fj_2_ll = null;
	private TextView ma_fb2_fj_2_tv = null;
	private ImageView ma_fb2_fj_2_iv = null;

	private LinearLayout ma_fb2_fj_3_ll = null;
	private TextView ma_fb2_fj_3_tv = null;
	private ImageView ma_fb2_fj_3_iv = null;

	private LinearLayout ma_fb2_fj_4_ll = null;
	private TextView ma_fb2_fj_4_tv = null;
	private ImageView ma_fb2_fj_4_iv = null;

	/**
	 * Attachments in display order; index i is shown in file row i+1, and the add button opens the
	 * chooser only while fewer than four are held.
	 */
	private ArrayList<FileObject> mfilelist = new ArrayList<FileObject>();

	/** 图片 */
	private LinearLayout ma_tlz_fb_ll = null;
	private TableRow ma_tlz_fb_1_tr = null;
	private ImageView ma_fb_1_iv = null;
	private ImageView ma_fb_1_de_iv = null;
	private ImageView ma_fb_2_iv = null;
	private ImageView ma_fb_2_de_iv = null;
	private ImageView ma_fb_3_iv = null;
	private ImageView ma_fb_3_de_iv = null;
	private ImageView ma_fb_4_iv = null;
	private ImageView ma_fb_4_de_iv = null;
	private TableRow ma_tlz_fb_2_tr = null;
	private ImageView ma_fb_5_iv = null;
	private ImageView ma_fb_5_de_iv = null;
	private ImageView ma_fb_6_iv = null;
	private ImageView ma_fb_6_de_iv = null;
	private ImageView ma_fb_7_iv = null;
	private ImageView ma_fb_7_de_iv = null;
	private ImageView ma_fb_8_iv = null;
	private ImageView ma_fb_8_de_iv = null;
	/** 图片临时文件 */
	private String timg = null;
	/** 发布-添加图片集合 */
	private ArrayList<ImageObject> mimglist = new ArrayList<ImageObject>();

	/**
	 * Hides every file row first, then the switch falls through from the highest filled row down.
	 * Example with two files: case 2 shows row 2 with the name at index 1, then case 1 shows the
	 * container and row 1 with index 0. A size of 0 or above 4 reaches default and leaves
	 * everything hidden.
	 */
	private void showFile() {
		ma_fb2_fj_4_ll.setVisibility(View.GONE);
		ma_fb2_fj_3_ll.setVisibility(View.GONE);
		ma_fb2_fj_2_ll.setVisibility(View.GONE);
		ma_fb2_fj_1_ll.setVisibility(View.GONE);
		ma_fb2_fj_ll.setVisibility(View.GONE);
		int size = mfilelist.size();
		switch (size) {
		case 4:
			ma_fb2_fj_4_ll.setVisibility(View.VISIBLE);
			ma_fb2_fj_4_tv.setText(mfilelist.get(3).getFileName());
		case 3:
			ma_fb2_fj_3_ll.setVisibility(View.VISIBLE);
			ma_fb2_fj_3_tv.setText(mfilelist.get(2).getFileName());
		case 2:
			ma_fb2_fj_2_ll.setVisibility(View.VISIBLE);
			ma_fb2_fj_2_tv.setText(mfilelist.get(1).getFileName());
		case 1:
			ma_fb2_fj_ll.setVisibility(View.VISIBLE);
			ma_fb2_fj_1_ll.setVisibility(View.VISIBLE);
			ma_fb2_fj_1_tv.setText(mfilelist.get(0).getFileName());
			break;
		default:
			break;
		}
	}

	/**
	 * Each delete icon removes the entry at its fixed index; the size check turns a tap on a row
	 * that no longer holds a file into a no-op, and showFile redraws because the later entries
	 * have shifted up.
	 */
	OnClickListener fileclick = new OnClickListener() {

		@Override
		public void onClick(View mview) {
			int m = mview.getId();
			switch (m) {
			case R.id.a_fb2_fj_1_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_1_iv");
				if (mfilelist.size() >= 1) {
					// Only files from the server (refreshData) have an id; removing one queues it
					// for server-side deletion.
					if (!CommonUtil.strIsNull(mfilelist.get(0).getId())) {
						didlist.add(mfilelist.get(0).getId());
					}
					mfilelist.remove(0);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_2_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_2_iv");
				if (mfilelist.size() >= 2) {
					if (!CommonUtil.strIsNull(mfilelist.get(1).getId())) {
						didlist.add(mfilelist.get(1).getId());
					}
					mfilelist.remove(1);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_3_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_3_iv");
				if (mfilelist.size() >= 3) {
					if (!CommonUtil.strIsNull(mfilelist.get(2).getId())) {
						didlist.add(mfilelist.get(2).getId());
					}
					mfilelist.remove(2);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_4_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_4_iv");
				if (mfilelist.size() >= 4) {
					if (!CommonUtil.strIsNull(mfilelist.get(3).getId())) {
						didlist.add(mfilelist.get(3).getId());
					}
					mfilelist.remove(3);
					showFile();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Builds the four file paths to upload, placed at the same index as in mfilelist. Only entries
	 * without an id (added from the chooser) get a path; server files leave null. Example: [server
	 * A, new B] gives {null, pathB, null, null}.
	 */
	protected String[] getpubfiles() {
		String[] rarray = new String[4];
		if (!CommonUtil.listIsNull(mfilelist)) {
			for (int i = 0; i < mfilelist.size(); i++) {
				// 无ID代表新添加的
				if (CommonUtil.strIsNull(mfilelist.get(i).getId())) {
					rarray[i] = mfilelist.get(i).getFilePath();
				}
			}
		}

		return rarray;
	}

	/**
	 * Same scheme for the eight image slots, but an image counts as new when its oUrl is empty;
	 * images loaded from the server have oUrl set by refreshData and leave null at their index.
	 */
	protected String[] getpubimgs() {
		String[] rarray = new String[8];
		if (!CommonUtil.listIsNull(mimglist)) {
			for (int i = 0; i < mimglist.size(); i++) {
				if (CommonUtil.strIsNull(mimglist.get(i).oUrl)) {
					rarray[i] = mimglist.get(i).oPath;
				}
			}
		}

		return rarray;
	}

	/**
	 * For every image in the list, calls destory on it and deletes the file at its oPath; runs
	 * from onDestroy, so local picks do not outlive the screen.
	 */
	private void destroyimg() {
		if (!CommonUtil.listIsNull(mimglist)) {
			for (ImageObject item : mimglist) {
				item.destory();
				ImgGetUtil.deleteFile(item.oPath);
			}
		}
	}

	/**
	 * An index past the end is ignored. A server image (oUrl set) only has its id queued in
	 * didlist and leaves the list; a local image also has destory called and its oPath file
	 * deleted. Both branches redraw with showImg.
	 */
	private void deleteimg(int index) {
		if (!CommonUtil.listIsNull(mimglist)) {
			if (mimglist.size() >= (index + 1)) {
				if (!CommonUtil.strIsNull(mimglist.get(index).oUrl)) {
					didlist.add(mimglist.get(index).getId());
					mimglist.remove(index);
					showImg();
				} else {
					ImageObject temp = mimglist.get(index);
					temp.destory();
					ImgGetUtil.deleteFile(temp.oPath);
					mimglist.remove(index);
					showImg();
				}
			}
		}
	}

	/**
	 * Starts by hiding all eight slots and resetting them to the add icon, so a slot whose image
	 * moved or was removed does not keep a stale picture.
	 */
	private void showImg() {

		// 设置图标
		ma_fb_8_de_iv.setVisibility(View.GONE);
		ma_fb_8_iv.setVisibility(View.GONE);
		ma_fb_8_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_7_de_iv.setVisibility(View.GONE);
		ma_fb_7_iv.setVisibility(View.GONE);
		ma_fb_7_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_6_de_iv.setVisibility(View.GONE);
		ma_fb_6_iv.setVisibility(View.GONE);
		ma_fb_6_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_5_de_iv.setVisibility(View.GONE);
		ma_fb_5_iv.setVisibility(View.GONE);
		ma_fb_5_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_4_de_iv.setVisibility(View.GONE);
		ma_fb_4_iv.setVisibility(View.GONE);
		ma_fb_4_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_3_de_iv.setVisibility(View.GONE);
		ma_fb_3_iv.setVisibility(View.GONE);
		ma_fb_3_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_2_de_iv.setVisibility(View.GONE);
		ma_fb_2_iv.setVisibility(View.GONE);
		ma_fb_2_iv.setImageResource(R.drawable.a_fb_add);
		ma_fb_1_de_iv.setVisibility(View.GONE);
		ma_fb_1_iv.setVisibility(View.GONE);
		ma_fb_1_iv.setImageResource(R.drawable.a_fb_add);

		// With no images the whole picture area and both rows are hidden.
		if (CommonUtil.listIsNull(mimglist)) {
			ma_tlz_fb_ll.setVisibility(View.GONE);
			ma_tlz_fb_2_tr.setVisibility(View.GONE);
			ma_tlz_fb_1_tr.setVisibility(View.GONE);
			ma_fb_8_de_iv.setVisibility(View.GONE);
			ma_fb_8_iv.setVisibility(View.GONE);
			ma_fb_7_de_iv.setVisibility(View.GONE);
			ma_fb_7_iv.setVisibility(View.GONE);
			ma_fb_6_de_iv.setVisibility(View.GONE);
			ma_fb_6_iv.setVisibility(View.GONE);
			ma_fb_5_de_iv.setVisibility(View.GONE);
			ma_fb_5_iv.setVisibility(View.GONE);
			ma_fb_4_de_iv.setVisibility(View.GONE);
			ma_fb_4_iv.setVisibility(View.GONE);
			ma_fb_3_de_iv.setVisibility(View.GONE);
			ma_fb_3_iv.setVisibility(View.GONE);
			ma_fb_2_de_iv.setVisibility(View.GONE);
			ma_fb_2_iv.setVisibility(View.GONE);
			ma_fb_1_de_iv.setVisibility(View.GONE);
			ma_fb_1_iv.setVisibility(View.GONE);
		} else {
			// The switch falls through from the top filled slot: case k binds image k-1 into slot
			// k, shows its delete icon and makes slot k+1 visible still showing the add icon.
			// Example with three images: slot 4 becomes the add button, then slots 3, 2 and 1 get
			// pictures. Server images load asynchronously from oUrl, local ones show their bitmap.
			int size = mimglist.size();
			ma_tlz_fb_ll.setVisibility(View.VISIBLE);
			switch (size) {
			// Default is placed first, so a size above eight binds nothing; only the row-1 check
			// below still runs.
			default:
				break;
			case 8:
				ma_fb_8_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(7).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_8_iv, mimglist.get(7).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(7).oImgBitmap, ma_fb_8_iv);
				}
			case 7:
				ma_fb_8_iv.setVisibility(View.VISIBLE);
				ma_fb_7_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(6).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_7_iv, mimglist.get(6).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(6).oImgBitmap, ma_fb_7_iv);
				}
			case 6:
				ma_fb_7_iv.setVisibility(View.VISIBLE);
				ma_fb_6_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(5).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_6_iv, mimglist.get(5).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(5).oImgBitmap, ma_fb_6_iv);
				}
			case 5:
				ma_fb_6_iv.setVisibility(View.VISIBLE);
				ma_fb_5_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(4).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_5_iv, mimglist.get(4).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(4).oImgBitmap, ma_fb_5_iv);
				}
			case 4:
				// Reaching case 4 means slot 5 becomes the add button, so the second row must be
				// shown from here on.
				ma_tlz_fb_2_tr.setVisibility(View.VISIBLE);
				ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
				ma_fb_5_iv.setVisibility(View.VISIBLE);
				ma_fb_4_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(3).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_4_iv, mimglist.get(3).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(3).oImgBitmap, ma_fb_4_iv);
				}
			case 3:
				ma_fb_4_iv.setVisibility(View.VISIBLE);
				ma_fb_3_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(2).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_3_iv, mimglist.get(2).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(2).oImgBitmap, ma_fb_3_iv);
				}

			case 2:
				ma_fb_3_iv.setVisibility(View.VISIBLE);
				ma_fb_2_de_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(1).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_2_iv, mimglist.get(1).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(1).oImgBitmap, ma_fb_2_iv);
				}
			case 1:
				ma_fb_2_iv.setVisibility(View.VISIBLE);
				ma_fb_1_de_iv.setVisibility(View.VISIBLE);
				ma_fb_1_iv.setVisibility(View.VISIBLE);
				if (!CommonUtil.strIsNull(mimglist.get(0).oUrl)) {
					ManageData.mAsynImageLoader.showImageAsyn(ma_fb_1_iv, mimglist.get(0).oUrl, -1, 1);
				} else {
					ImgGetUtil.setBitmapImageView(mimglist.get(0).oImgBitmap, ma_fb_1_iv);
				}
			case 0:
				break;

			}
			// Covers one to three images, where no case turned on the first row.
			if (size >= 1)
				ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A tap on image slot n+1 opens the add-image dialog only when exactly n images are held,
	 * which makes only the slot showing the add icon active; a slot already holding a picture does
	 * nothing. A fresh timestamped path is put in timg before the dialog opens, because
	 * onActivityResult writes the cropped result to that path.
	 */
	OnClickListener imgclick = new OnClickListener() {

		@Override
		public void onClick(View mview) {
			int m = mview.getId();
			switch (m) {
			case R.id.a_fb_8_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_8_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				if (mimglist.size() == 7) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}

				break;
			case R.id.a_fb_7_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_7_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				if (mimglist.size() == 6) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_6_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_6_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				int sizef6 = mimglist.size();
				if (sizef6 == 5) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_5_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_5_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				int sizef5 = mimglist.size();
				if (sizef5 == 4) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_4_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_4_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				int sizef4 = mimglist.size();
				if (sizef4 == 3) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_3_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_3_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				int sizef3 = mimglist.size();
				if (sizef3 == 2) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_2_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_2_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				int sizef2 = mimglist.size();
				if (sizef2 == 1) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			// Slot 1 has no add action because it is visible only when at least one image already
			// fills it.
			case R.id.a_fb_1_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_1_iv");
				break;
			// Separate add-file button; the chooser opens only while fewer than four files are
			// held.
			case R.id.a_tlz_file_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_file_iv");
				if (mfilelist == null) {
					mfilelist = new ArrayList<FileObject>();
				}
				int filesize = mfilelist.size();
				if (filesize < 4) {
					showDialog(openfileDialogId);
				}
				break;
			// Separate add-image button; works from any state with fewer than eight images, unlike
			// the slot taps above.
			case R.id.a_tlz_img_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_img_iv");
				if (mimglist == null) {
					mimglist = new ArrayList<ImageObject>();
				}
				if (mimglist.size() < 8) {
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}

				break;
			// The eight delete icons map to list indexes 0 to 7.
			case R.id.a_fb_1_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_1_de_iv");
				deleteimg(0);
				break;
			case R.id.a_fb_2_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_2_de_iv");
				deleteimg(1);
				break;
			case R.id.a_fb_3_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_3_de_iv");
				deleteimg(2);
				break;
			case R.id.a_fb_4_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_4_de_iv");
				deleteimg(3);
				break;
			case R.id.a_fb_5_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_5_de_iv");
				deleteimg(4);
				break;
			case R.id.a_fb_6_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_6_de_iv");
				deleteimg(5);
				break;
			case R.id.a_fb_7_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_7_de_iv");
				deleteimg(6);
				break;
			case R.id.a_fb_8_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_8_de_iv");
				deleteimg(7);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The back control closes with RESULT_CANCELED. Publish submits only when getData returns
	 * false, which means both fields passed validation.
	 */
	OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View mview) {
			int m = mview.getId();
			switch (m) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				EditFBActivity.this.finish(Activity.RESULT_CANCELED, getIntent());
				break;
			case R.id.a_tlz_fb_tv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_fb_tv");
				if (!getData()) {
					EdtMyPubListRunnable();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_eidtfb);
		startCreate();
	}

	/**
	 * initView must run before loadData because the detail callback writes into the views it looks
	 * up; without an id the activity shows a toast and closes without building the view.
	 */
	private void startCreate() {
		initVar();
		if (CommonUtil.isNull(stranId)) {
			mApplicationUtil.ToastShow(mContext, getString(R.string.Default_101));
			this.finish();
		} else {
			initView();
			initCamera(this, mCustomImageDialog);
			loadData();
		}
	}

	private void initVar() {
		// 加载中禁用返回按钮
		CustomProgressDialog.setBackCanncel(false);
		// Reads the three extras that identify the post, its type and its display name.
		stranId = getIntent().getStringExtra("anId");
		strtype = getIntent().getStringExtra("type");
		strname = getIntent().getStringExtra("name");
		// 添加图片对话框
		mCustomImageDialog = CustomProgressDialog.createDialog(mContext, CustomProgressDialog.ModelType.mAddProductLayout);
		// 文件对话框
		CommonUtil.mapClear(images);
		// Keys are the strings OpenFileDialog uses to pick a row icon; several extensions share
		// one drawable, and "" maps to the generic icon.
		images.put("/", R.drawable.ad_mf_cp);
		images.put("..", R.drawable.ad_mf_fh);
		images.put(".", R.drawable.ad_mf_wjj);
		images.put("doc", R.drawable.ad_mf_doc);
		images.put("docx", R.drawable.ad_mf_doc);
		images.put("xlsx", R.drawable.ad_mf_excle);
		images.put("xls", R.drawable.ad_mf_excle);
		images.put("ppt", R.drawable.ad_mf_ppt);
		images.put("pptx", R.drawable.ad_mf_ppt);
		images.put("gif", R.drawable.ad_mf_img);
		images.put("png", R.drawable.ad_mf_img);
		images.put("jpg", R.drawable.ad_mf_img);
		images.put("", R.drawable.ad_mf_wh);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 返回
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_tlz_fb_tv).setOnClickListener(onClick);
		mtiet = (EditText) findViewById(R.id.a_fabu2_btet);
		mcttv = (EditText) findViewById(R.id.a_fabu2_nret);

		// 公告发布附件
		ma_fb2_fj_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_ll);

		ma_fb2_fj_1_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_1_ll);
		ma_fb2_fj_1_tv = (TextView) findViewById(R.id.a_fb2_fj_1_tv);
		ma_fb2_fj_1_iv = (ImageView) findViewById(R.id.a_fb2_fj_1_iv);

		ma_fb2_fj_2_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_2_ll);
		ma_fb2_fj_2_tv = (TextView) findViewById(R.id.a_fb2_fj_2_tv);
		ma_fb2_fj_2_iv = (ImageView) findViewById(R.id.a_fb2_fj_2_iv);

		ma_fb2_fj_3_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_3_ll);
		ma_fb2_fj_3_tv = (TextView) findViewById(R.id.a_fb2_fj_3_tv);
		ma_fb2_fj_3_iv = (ImageView) findViewById(R.id.a_fb2_fj_3_iv);

		ma_fb2_fj_4_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_4_ll);
		ma_fb2_fj_4_tv = (TextView) findViewById(R.id.a_fb2_fj_4_tv);
		ma_fb2_fj_4_iv = (ImageView) findViewById(R.id.a_fb2_fj_4_iv);

		ma_fb2_fj_1_iv.setOnClickListener(fileclick);
		ma_fb2_fj_2_iv.setOnClickListener(fileclick);
		ma_fb2_fj_3_iv.setOnClickListener(fileclick);
		ma_fb2_fj_4_iv.setOnClickListener(fileclick);
		// 添加附件按钮
		findViewById(R.id.a_tlz_file_iv).setOnClickListener(imgclick);
		// 添加图片按钮
		findViewById(R.id.a_tlz_img_iv).setOnClickListener(imgclick);
		// 图片第一行
		ma_tlz_fb_1_tr = (TableRow) findViewById(R.id.a_tlz_fb_1_tr);
		// 图片列表区域
		ma_tlz_fb_ll = (LinearLayout) findViewById(R.id.a_tlz_fb_ll);
		// 图片1-4
		ma_fb_1_iv = (ImageView) findViewById(R.id.a_fb_1_iv);
		ma_fb_1_de_iv = (ImageView) findViewById(R.id.a_fb_1_de_iv);
		ma_fb_2_iv = (ImageView) findViewById(R.id.a_fb_2_iv);
		ma_fb_2_de_iv = (ImageView) findViewById(R.id.a_fb_2_de_iv);
		ma_fb_3_iv = (ImageView) findViewById(R.id.a_fb_3_iv);
		ma_fb_3_de_iv = (ImageView) findViewById(R.id.a_fb_3_de_iv);
		ma_fb_4_iv = (ImageView) findViewById(R.id.a_fb_4_iv);
		ma_fb_4_de_iv = (ImageView) findViewById(R.id.a_fb_4_de_iv);
		ma_fb_1_iv.setOnClickListener(imgclick);
		ma_fb_2_iv.setOnClickListener(imgclick);
		ma_fb_3_iv.setOnClickListener(imgclick);
		ma_fb_4_iv.setOnClickListener(imgclick);
		ma_fb_1_de_iv.setOnClickListener(imgclick);
		ma_fb_2_de_iv.setOnClickListener(imgclick);
		ma_fb_3_de_iv.setOnClickListener(imgclick);
		ma_fb_4_de_iv.setOnClickListener(imgclick);
		// 5-8
		ma_tlz_fb_2_tr = (TableRow) findViewById(R.id.a_tlz_fb_2_tr);
		ma_fb_5_iv = (ImageView) findViewById(R.id.a_fb_5_iv);
		ma_fb_5_de_iv = (ImageView) findViewById(R.id.a_fb_5_de_iv);
		ma_fb_6_iv = (ImageView) findViewById(R.id.a_fb_6_iv);
		ma_fb_6_de_iv = (ImageView) findViewById(R.id.a_fb_6_de_iv);
		ma_fb_7_iv = (ImageView) findViewById(R.id.a_fb_7_iv);
		ma_fb_7_de_iv = (ImageView) findViewById(R.id.a_fb_7_de_iv);
		ma_fb_8_iv = (ImageView) findViewById(R.id.a_fb_8_iv);
		ma_fb_8_de_iv = (ImageView) findViewById(R.id.a_fb_8_de_iv);

		ma_fb_5_iv.setOnClickListener(imgclick);
		ma_fb_6_iv.setOnClickListener(imgclick);
		ma_fb_7_iv.setOnClickListener(imgclick);
		ma_fb_8_iv.setOnClickListener(imgclick);
		ma_fb_5_de_iv.setOnClickListener(imgclick);
		ma_fb_6_de_iv.setOnClickListener(imgclick);
		ma_fb_7_de_iv.setOnClickListener(imgclick);
		ma_fb_8_de_iv.setOnClickListener(imgclick);

		// The picture area stays hidden until refreshData or an added image calls showImg.
		ma_tlz_fb_ll.setVisibility(View.GONE);
		TextView Title = ((TextView) findViewById(R.id.titletv));
		// Uses the name passed in the intent as the title, otherwise the default title resource.
		Title.setText(!CommonUtil.strIsNull(strname) ? strname : getString(R.string.A_TLZ_FB_Title));

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Loading the post is the only startup request.
		GetShosaiRunnable();
	}

	/**
	 * 获得界面数据
	 * 
	 * @return true则有错误，false没有错误
	 */
	private boolean getData() {
		// Returns true on error. Content is checked first and not trimmed; the title is trimmed.
		// Only one toast appears per call. Example: a title of "   " trims to empty, so with
		// content present the Default_019 toast shows and true is returned.
		boolean mRet = true;
		strcontent = mcttv.getText().toString();
		strtitle = mtiet.getText().toString().trim();
		if (CommonUtil.isNull(strcontent)) {
			mApplicationUtil.ToastShow(mContext, getString(R.string.Default_020));
		} else if (CommonUtil.isNull(strtitle)) {
			mApplicationUtil.ToastShow(mContext, getString(R.string.Default_019));
		} else {
			mRet = false;
		}
		return mRet;
	}

	/*************************************************************
	 * ------------------------RUNNABLE ---------------------------
	 * ***********************************************************
	 */

	/**
	 * 获取详情
	 */
	private void GetShosaiRunnable() {
		// The runnable and its callback are created once and reused; ruid, rloginKey and ranId are
		// refilled on every call. A what of 1 carries an OShosaiObject; any other value carries a
		// message shown via toString. Every outcome hides the progress dialog and releases the
		// lock.
		if (!mGSLock) {
			mGSLock = true;
			mCustomProgressDialog.show();
			if (mGSRunnable == null) {
				mGSRunnable = new GetShosaiRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message m) {
						switch (m.what) {
						case 1:
							refreshData((OShosaiObject) m.obj);
							break;
						default:
							mApplicationUtil.ToastShow(mContext, m.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mGSLock = false;
					}
				});
			}
			boolean mRet = ManageData.cheakIsLogin(mContext);
			// When the login check fails the lock is released and the progress dialog hidden
			// without starting a thread, so the user can retry.
			if (!mRet) {
				mGSLock = false;
				mCustomProgressDialog.hide();
			} else {
				mGSRunnable.ruid = ManageData.mConfigObject.myUid;
				mGSRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mGSRunnable.ranId = stranId;
				new Thread(mGSRunnable).start();
			}
		}
	}

	/**
	 * 提交编辑
	 */
	private void EdtMyPubListRunnable() {
		// strcontent and strtitle must already be set by getData, since this method sends the
		// fields as they stand. On success it shows a toast and closes the screen; on failure the
		// message is shown and the user can edit and retry.
		if (!mEMPLLock) {
			mEMPLLock = true;
			mCustomProgressDialog.show();
			if (mEMPLRunnable == null) {
				mEMPLRunnable = new EdtMyPubListRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message m) {
						switch (m.what) {
						case 1:
							mApplicationUtil.ToastShow(mContext, getString(R.string.Default_029));
							EditFBActivity.this.finish();
							break;
						default:
							mApplicationUtil.ToastShow(mContext, m.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mEMPLLock = false;
					}
				});
			}
			boolean mRet = ManageData.cheakIsLogin(mContext);
			if (!mRet) {
				mEMPLLock = false;
				mCustomProgressDialog.hide();
			} else {
				// content
				mEMPLRunnable.rcontent = strcontent;
				// img1-8
				mEMPLRunnable.rimg = getpubimgs();
				// file1-4
				mEMPLRunnable.rfile = getpubfiles();
				// loginkey
				mEMPLRunnable.rLoginKey = ManageData.mConfigObject.myLoginKey;
				// pubuid
				mEMPLRunnable.rpubUid = ManageData.mConfigObject.myUid;
				// uid
				mEMPLRunnable.ruid = ManageData.mConfigObject.myUid;
				// title
				mEMPLRunnable.rtitle = strtitle;
				// type
				mEMPLRunnable.rtype = strtype;
				// anid
				mEMPLRunnable.ranId = stranId;
				// delid
				String[] did = new String[0];
				// With no removals a zero-length array is sent, not null.
				if (!CommonUtil.listIsNull(didlist)) {
					did = didlist.toArray(did);
				}
				mEMPLRunnable.rdelId = did;
				new Thread(mEMPLRunnable).start();
			}
		}
	}

	/**
	 * 刷新界面 1.详细
	 */
	protected void refreshData(OShosaiObject object) {
		// Appends the server attachments to the current lists. File type "2" becomes an image
		// whose oUrl is its server path, so it is skipped by getpubimgs and its id is queued when
		// deleted; any other type becomes a file with its server id. The redraws run only when the
		// post has attachments.
		mtiet.setText(object.getTitle());
		mcttv.setText(object.getContent());
		if (!CommonUtil.listIsNull(object.getFile())) {
			for (OImageObject oImageObject : object.getFile()) {
				if (CommonUtil.strEqualstr2(oImageObject.getFileType(), "2")) {
					ImageObject tempimg = new ImageObject();
					tempimg.setAnId(oImageObject.getAnId());
					tempimg.setFileName(oImageObject.getFileName());
					tempimg.setFilePath(oImageObject.getFilePath());
					tempimg.setFileType(oImageObject.getFileType());
					tempimg.setId(oImageObject.getId());
					tempimg.oUrl = oImageObject.getFilePath();
					mimglist.add(tempimg);
				} else {
					FileObject tempfile = new FileObject();
					tempfile.setAnId(oImageObject.getAnId());
					tempfile.setFileName(oImageObject.getFileName());
					tempfile.setFilePath(oImageObject.getFilePath());
					tempfile.setId(oImageObject.getId());
					mfilelist.add(tempfile);
				}
			}
			showImg();
			showFile();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case openfileDialogId:
			dialog = OpenFileDialog.createDialog(id, this, getString(R.string.Default_088), new CallbackBundle() {
				@Override
				public void callback(Bundle bundle) {
					String filepath = bundle.getString("path");
					String filename = bundle.getString("name");
					mApplicationUtil.ToastKaihatsu(mContext, filepath);
					for (FileObject tempobj : mfilelist) {
						if (CommonUtil.strEqualstr2(tempobj.getFilePath(), filepath)) {
							return;
						}
					}

					FileObject tempobj = new FileObject();
					tempobj.setFilePath(filepath);
					tempobj.setFileName(filename);
					mfilelist.add(tempobj);
					showFile();

				}
			},

			".jpg;.png;.gif;.doc;.docx;.ppt;.pptx;.xlsx;.xls;", images);
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		// Clears the shared exit-dialog flag before the base class resumes.
		CittonActivity.ShowExitDialog = false;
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
		// Dismisses both dialogs, drops pending deletion ids, unregisters images added through
		// ImgGetUtil and deletes local image files before the base class is torn down.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		CommonUtil.listClear(didlist);
		mCustomImageDialog.hide();
		mCustomImageDialog.dismiss();
		ImgGetUtil.delPostImageObject();
		destroyimg();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 返回调用相册
		case 2:
			// 执行成功
			if (resultCode == RESULT_OK) {
				CommonUtil.startPhotoZoom(this, 4, data.getData(), 0, 0);
			}
			break;
		// 返回调用拍照
		case 3:
			// 执行成功
			if (resultCode == RESULT_OK) {
				File temp = new File(CTConstants.SDCARD_IMG_PATH + mTempName);
				CommonUtil.startPhotoZoom(this, 4, Uri.fromFile(temp), 0, 0);
			}
			break;
		// 拿到图片并且生成文件
		case 4:
			// 执行成功
			if (resultCode == RESULT_OK) {
				// 生成文件
				if (CommonUtil.mTempImageUri != null) {
					ImageObject imgobj = CommonUtil.getImageObject(CTConstants.SDCARD_IMG_CUT_TEMP, timg);
					ImgGetUtil.addPostImageObject(imgobj);
					mimglist.add(imgobj);
					showImg();
					mCustomImageDialog.hide();
				}
				break;
			}
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
