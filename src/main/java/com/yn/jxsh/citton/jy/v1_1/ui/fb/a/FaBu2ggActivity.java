/*
 * Runs a form for composing and publishing a notice: the user picks a publishing department and a
 * notice type from lists fetched in the background, enters a title and content, picks a start time
 * only for type ids "3" and "4", attaches up to eight images and four files, and sets two on/off
 * flags. Three loaders each follow the same pattern: a boolean lock blocks a second start, a
 * runnable is built once and then reused, and the login check gates a new Thread. Results come
 * back through IRefreshUIContainer.refreshUI, which clears the lock. The lists mimglist and
 * mfilelist are the single source for the slot views, which showImg and showFile redraw after
 * every change. On submit, getData validates the form and FaBu2Runnable sends it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.FileObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGLZUObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.FaBu2BMListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.FaBu2Runnable;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.FaBu2ZuListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.input.a.InputActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.CallbackBundle;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.OpenFileDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FaBu2ggActivity extends BaseActivity{

	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog; openfileDialogId selects
	 * the file picker.
	 */
	private static final int DATE_DIALOG_END =  1;
	private static final int DATE_TIME_DIALOG =  2;
	private static final int DIALOG_FBBM =  3;
	private static final int DIALOG_TZLX =  4;
	
	private static final int openfileDialogId = 100;
	
	/**
	 * Static, so the content text outlives this activity instance; onResume copies it back into
	 * mnret, and it is cleared only after a successful publish.
	 */
	public static String strcontent = "";
	private EditText mbtet = null,mnret = null;
	private TextView mkssjtv = null,mfbbmtv = null,mtzlxtv = null,
			mtstv = null,myxpltv = null;
	private ImageView mfbbmiv = null,mtzlxiv = null;
	private Calendar mCalendar = null;
	/**
	 * Reset by each date pick and set after the time is appended, so one date pick gets at most
	 * one time suffix.
	 */
	private boolean TimerSet = false;
	/**
	 * Form values read by getData and the pickers; strpubgid, strpubgname and strselfFlg come from
	 * the chosen mbmdata entry.
	 */
	public String strtitle = null,strtime = null,strpubgid = null,
			strpubgname = null,strselfFlg = null;
	/**
	 * Toggle states from clickTS and clickYXPL, sent as "1" or "0" in rpushFlg and rassessFlg.
	 */
	private boolean ists = false,ispl = false;
	
	private FaBu2Runnable mFaBu2Runnable = null;
	/**
	 * True while a publish request is running; it is cleared in refreshUI, or at once when the
	 * login check fails.
	 */
	private boolean mFB2Lock = false;

	/**
	 * Department names shown in the single-choice dialog, and the index last tapped there; swhich
	 * stays in step with mbmdata positions.
	 */
	private String[] strings = null;
	private int swhich = 0;
	
	private FaBu2BMListRunnable mTZGGFB2BMLRunnable = null;
	private boolean mFaBu2BMLLock = false;
	private ArrayList<OTZGGPB2_GLObject> mbmdata = null;
	
	/**
	 * Notice type labels from mlxdata, and the index last tapped in the type dialog.
	 */
	private String[] strings2 = null;
	private int swhich2 = 0;
	private String strtzlx = null,strtzlxid = null;
	private FaBu2ZuListRunnable mFaBu2ZuLRunnable = null;
	private boolean mFaBu2ZULLock = false;
	protected ArrayList<OTZGLZUObject> mlxdata = null;
	
	private LinearLayout ma_fb2_fj_ll = null,ma_fb2_fj_1_ll = null,
			ma_fb2_fj_2_ll = null,ma_fb2_fj_3_ll = null,ma_fb2_fj_4_ll = null;
	private TextView ma_fb2_fj_1_tv = null,ma_fb2_fj_2_tv = null,
			ma_fb2_fj_3_tv = null,ma_fb2_fj_4_tv = null;
	private ImageView ma_fb2_fj_1_iv = null,ma_fb2_fj_2_iv = null,
			ma_fb2_fj_3_iv = null,ma_fb2_fj_4_iv = null;
	
	/**
	 * Attached files in display order; at most four can be shown, and position i maps to
	 * attachment row i+1.
	 */
	private ArrayList<FileObject> mfilelist = new ArrayList<FileObject>();
	
	/**
	 * Static map from path marker or file extension to icon, handed to OpenFileDialog; initVar
	 * clears it and fills it again each time the activity is created.
	 */
	private static Map<String, Integer> images = new HashMap<String, Integer>();

	/**
	 * Hides all four attachment rows and the container, then uses switch fall-through to show rows
	 * count down to 1. For example, three files show rows 3, 2 and 1 plus the container. A count
	 * of zero reaches default and leaves everything hidden.
	 */
	private void showFile(){
		//隐藏全部附件显示
		ma_fb2_fj_4_ll.setVisibility(View.GONE);
		ma_fb2_fj_3_ll.setVisibility(View.GONE);
		ma_fb2_fj_2_ll.setVisibility(View.GONE);
		ma_fb2_fj_1_ll.setVisibility(View.GONE);
		ma_fb2_fj_ll.setVisibility(View.GONE);
		//根据附件个数显示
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
		default:
			break;
		}
	}
	
	/**
	 * Builds a four-entry path array for the request; entries past the list size stay null, so two
	 * files give {p0, p1, null, null}.
	 */
	protected String[] getpubfiles() {
		String[] files = new String[4];
		if (!CommonUtil.listIsNull(mfilelist)){
			for (int i = 0;i < mfilelist.size();i++){
				files[i] = mfilelist.get(i).getFilePath();
			}
		}
		return files;
	}
	
	/**
	 * Handles the add-file icon and the four per-row remove icons.
	 */
	View.OnClickListener fileclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_tlz_file_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_file_iv");
				if (mfilelist == null){
					mfilelist = new ArrayList<FileObject>();
				}
				int filesize = mfilelist.size();
				// The picker opens only while fewer than four files are attached; the callback
				// itself adds without checking the count.
				if (filesize < 4){
					showDialog(openfileDialogId);
				}
				break;
			case R.id.a_fb2_fj_1_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_1_iv");
				// Removing an index shifts the later files up, so showFile must redraw every row
				// and not just the tapped one.
				if (mfilelist.size() >= 1){
					mfilelist.remove(0);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_2_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_2_iv");
				if (mfilelist.size() >= 2){
					mfilelist.remove(1);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_3_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_3_iv");
				if (mfilelist.size() >= 3){
					mfilelist.remove(2);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_4_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_4_iv");
				if (mfilelist.size() >= 4){
					mfilelist.remove(3);
					showFile();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private LinearLayout ma_tlz_fb_ll = null;
	private TableRow ma_tlz_fb_1_tr = null;
	/**
	 * Eight image slots, each with a picture view and a delete view; slots 1 to 4 sit in the first
	 * table row and slots 5 to 8 in the second.
	 */
	private ImageView ma_fb_1_iv = null,ma_fb_1_de_iv = null,
			ma_fb_2_iv = null,ma_fb_2_de_iv = null,
			ma_fb_3_iv = null,ma_fb_3_de_iv = null,
			ma_fb_4_iv = null,ma_fb_4_de_iv = null; 
	private TableRow ma_tlz_fb_2_tr = null;
	private ImageView ma_fb_5_iv = null,ma_fb_5_de_iv = null,
			ma_fb_6_iv = null,ma_fb_6_de_iv = null,
			ma_fb_7_iv = null,ma_fb_7_de_iv = null,
			ma_fb_8_iv = null,ma_fb_8_de_iv = null; 
	
	/**
	 * Target path for the next picked image, made from SDCARD_IMG_PATH, the current millisecond
	 * time and ".jpg"; it is read when the crop result arrives in onActivityResult.
	 */
	private String timg = null;
	private ArrayList<ImageObject> mimglist = new ArrayList<ImageObject>();
	
	/**
	 * Resets every slot to hidden and showing the a_fb_add drawable, then redraws from mimglist.
	 * For n images, slots 1 to n show bitmaps with delete icons, and slot n+1 is made visible
	 * still holding the add drawable, so it works as the add button.
	 */
	private void showImg() {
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
		// With no images the whole block is hidden; these calls repeat the reset state above.
		if (CommonUtil.listIsNull(mimglist)){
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
		}else{
			int size = mimglist.size();
			ma_tlz_fb_ll.setVisibility(View.VISIBLE);
			// Fall-through: case k fills slot k and makes slot k+1 visible. With 3 images, slots 1
			// to 3 get bitmaps and deletes, and slot 4 shows the add icon. With 8 images no add
			// slot remains. Cases 4 to 8 also reveal the second table row.
			switch (size) {
			case 8:
				ma_fb_8_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(7).oImgBitmap,ma_fb_8_iv);
			case 7:
				ma_fb_8_iv.setVisibility(View.VISIBLE);
				ma_fb_7_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(6).oImgBitmap,ma_fb_7_iv);
			case 6:
				ma_fb_7_iv.setVisibility(View.VISIBLE);
				ma_fb_6_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(5).oImgBitmap,ma_fb_6_iv);
			case 5:
				ma_fb_6_iv.setVisibility(View.VISIBLE);
				ma_fb_5_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(4).oImgBitmap,ma_fb_5_iv);
			case 4:
				ma_tlz_fb_2_tr.setVisibility(View.VISIBLE);
				ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
				ma_fb_5_iv.setVisibility(View.VISIBLE);
				ma_fb_4_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(3).oImgBitmap,ma_fb_4_iv);
			case 3:
				ma_fb_4_iv.setVisibility(View.VISIBLE);
				ma_fb_3_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(2).oImgBitmap,ma_fb_3_iv);
			case 2:
				ma_fb_3_iv.setVisibility(View.VISIBLE);
				ma_fb_2_de_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(1).oImgBitmap,ma_fb_2_iv);
			case 1:
				ma_fb_2_iv.setVisibility(View.VISIBLE);
				ma_fb_1_de_iv.setVisibility(View.VISIBLE);
				ma_fb_1_iv.setVisibility(View.VISIBLE);
				ImgGetUtil.setBitmapImageView(mimglist.get(0).oImgBitmap,ma_fb_1_iv);
				break;
			default:
				break;
			}
			// For sizes 1 to 3 only the first table row is shown here; the second row stays hidden
			// from the reset.
			if (size >= 1){
				ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Same pattern as getpubfiles with eight entries; each entry is the oPath of the image at that
	 * position, or null.
	 */
	protected String[] getpubimgs() {
		String[] imgs = new String[8];
		if (!CommonUtil.listIsNull(mimglist)){
			for (int i = 0;i < mimglist.size();i++){
				imgs[i] = mimglist.get(i).oPath;
			}
		}
		return imgs;
	}
	
	/**
	 * Releases each image through destory and deletes its file at oPath; it runs from onDestroy,
	 * so the temporary image files do not outlive the form.
	 */
	private void destroyimg(){
		if (!CommonUtil.listIsNull(mimglist)){
			for (ImageObject item : mimglist){
				item.destory();
				ImgGetUtil.deleteFile(item.oPath);
			}
		}
	}
	
	/**
	 * Only acts when the index exists; index 2 needs at least three images. It frees the bitmap,
	 * deletes the file, removes the entry and redraws, which shifts later images down one slot.
	 */
	private void deleteimg(int index){
		if (!CommonUtil.listIsNull(mimglist)
				&&mimglist.size() >= index+1){
			ImageObject temp = mimglist.get(index);
			temp.destory();
			ImgGetUtil.deleteFile(temp.oPath);
			mimglist.remove(index);
			showImg();
		}
	}
	
	/**
	 * Handles the main add-image icon plus the picture and delete views of all eight slots.
	 */
	View.OnClickListener imgclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_tlz_img_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_img_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int imgsize = mimglist.size();
				// Below eight images, it sets a fresh timg path and then shows the image source
				// dialog; the rest of the flow continues in onActivityResult.
				if (imgsize < 8){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_1_iv:
				// Slot 1 is never the add slot while visible with an image, so tapping it only
				// toasts.
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_1_iv");
				break;
			case R.id.a_fb_1_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_1_de_iv");
				deleteimg(0);
				break;
			case R.id.a_fb_2_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_2_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size2 = mimglist.size();
				// Slot k acts as the add button only when exactly k-1 images exist, which is when
				// showImg left the add drawable there; with more images, tapping the picture does
				// nothing.
				if (size2 == 1){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_2_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_2_de_iv");
				deleteimg(1);
				break;
			case R.id.a_fb_3_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_3_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size3 = mimglist.size();
				if (size3 == 2){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_3_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_3_de_iv");
				deleteimg(2);
				break;
			case R.id.a_fb_4_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_4_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size4 = mimglist.size();
				if (size4 == 3){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_4_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_4_de_iv");
				deleteimg(3);
				break;
			case R.id.a_fb_5_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_5_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size5 = mimglist.size();
				if (size5 == 4){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_5_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_5_de_iv");
				deleteimg(4);
				break;
			case R.id.a_fb_6_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_6_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size6 = mimglist.size();
				if (size6 == 5){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_6_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_6_de_iv");
				deleteimg(5);
				break;
			case R.id.a_fb_7_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_7_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size7 = mimglist.size();
				if (size7 == 6){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_7_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_7_de_iv");
				deleteimg(6);
				break;
			case R.id.a_fb_8_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_8_iv");
				if (mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size8 = mimglist.size();
				if (size8 == 7){
					timg = CTConstants.SDCARD_IMG_PATH + System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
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
	 * Main click handler for back, the pickers, the title and content fields, the two toggles and
	 * the submit button.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				// Closes the form through the finish(int, Intent) overload, passing result code 0.
				finish(0,getIntent());
				break;
				
			case R.id.a_fabu2_fbbmiv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_fbbmiv");
				// With no department list yet, it fetches one; the loader's success path builds
				// strings and opens the dialog itself. Otherwise strings is built once from
				// mbmdata and the cached dialog is shown.
				if (CommonUtil.listIsNull(mbmdata)){
					FaBu2BMListRunnable();
				}else{
					if (strings == null || strings.length == 0){
						int size = mbmdata.size();
						strings = new String[size];
						for (int i = 0;i < size;i++) {
							strings[i] = mbmdata.get(i).getAname();
						}
					}
					showDialog(DIALOG_FBBM);
				}
				break;
			case R.id.a_fabu2_tzlxiv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_tzlxiv");
				// Same flow for notice types using mlxdata and strings2; the type list is fetched
				// the first time this is tapped, not at startup.
				if (CommonUtil.listIsNull(mlxdata)){
					FaBu2ZuListRunnable();
				}else{
					if (strings2 == null || strings2.length == 0){
						int size = mlxdata.size();
						strings2 = new String[size];
						for (int i = 0;i < size;i++) {
							strings2[i] = mlxdata.get(i).getVal();
						}
					}
					showDialog(DIALOG_TZLX);
				}
				break;
				
			case R.id.a_fabu2_jsdxiv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_jsdxiv");
				break;
			case R.id.a_fabu2_kssjiv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_kssjiv");
				showDialog(DATE_DIALOG_END);//弹出选择日期对话框
				break;
				
			case R.id.a_fabu2_btiv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_btiv");
				// Sends a click to the title EditText, which has no click listener registered
				// here.
				mbtet.performClick();
				break;
			case R.id.a_fabu2_nret:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_nret");
				// Content is edited in InputActivity, seeded with the current text; the result
				// returns under request code 10070.
				Intent intent = new Intent(mContext, InputActivity.class);
				intent.putExtra("content", strcontent);
				startActivityForResult(intent,10070);
				break;
				
			case R.id.a_fabu2_tsll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_tsll");
				clickTS();
				break;
			case R.id.a_fabu2_yxplll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_yxplll");
				clickYXPL();
				break;
				
			case R.id.a_fbtlz_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_okbtn");
				// getData returns true when validation failed, so the publish request starts only
				// on false.
				boolean iserror = getData();
				if (!iserror){
					FaBu2Runnable();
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
		setContentView(R.layout.a_fabu2gg);
		startCreate();
	}
	
	/**
	 * initVar must come first because it creates mCustomImageDialog, which initCamera receives.
	 * loadData runs last and starts the department fetch.
	 */
	private void startCreate(){
		initVar();
		initView();
		initCamera(this,mCustomImageDialog);
		loadData();
	}
	
	/**
	 * Creates the image source dialog and fills the icon map used by the file picker. The "/",
	 * ".." and "." keys are path markers, the extension keys map documents and images to icons,
	 * and "" is the fallback icon.
	 */
	private void initVar(){
		CustomProgressDialog.setBackCanncel(false);
		mCustomImageDialog = CustomProgressDialog.createDialog(mContext,CustomProgressDialog.ModelType.mAddProductLayout);
		
		// The map is static, so it is cleared before being filled again.
		CommonUtil.mapClear(images);
		images.put("/", R.drawable.ad_mf_cp);
		images.put("..", R.drawable.ad_mf_fh);
		images.put(".", R.drawable.ad_mf_wjj);
		images.put("doc", R.drawable.ad_mf_doc);		//doc
		images.put("docx", R.drawable.ad_mf_doc);		//docx
		images.put("xlsx", R.drawable.ad_mf_excle);		//xlsx
		images.put("xls", R.drawable.ad_mf_excle);		//xls
		images.put("ppt", R.drawable.ad_mf_ppt);		//ppt
		images.put("pptx", R.drawable.ad_mf_ppt);		//pptx
		images.put("gif", R.drawable.ad_mf_img);		//image
		images.put("png", R.drawable.ad_mf_img);		//image
		images.put("jpg", R.drawable.ad_mf_img);		//image
		images.put("", R.drawable.ad_mf_wh);			//unknown file
	}

	/**
	 * Looks up every view and attaches one of three listeners: onClick for form controls, imgclick
	 * for image slots and fileclick for attachments.
	 */
	private void initView() {
		View view = findViewById(R.id.a_bkll);
		view.setOnClickListener(onClick);
		
		mfbbmiv = (ImageView) findViewById(R.id.a_fabu2_fbbmiv);
		mfbbmiv.setOnClickListener(onClick);
		mtzlxiv = (ImageView) findViewById(R.id.a_fabu2_tzlxiv);
		mtzlxiv.setOnClickListener(onClick);
		
		view = findViewById(R.id.a_fabu2_jsdxiv);
		view.setOnClickListener(onClick);
		view = findViewById(R.id.a_fabu2_kssjiv);
		view.setOnClickListener(onClick);
		view = findViewById(R.id.a_fabu2_btiv);
		view.setOnClickListener(onClick);
		
		Button dlbtn = (Button) findViewById(R.id.a_fbtlz_okbtn);
		LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
		// Width is screenWidth minus 40 times mUseDP; height keeps an 82:564 ratio using integer
		// math after the cast. For example, screenWidth 1080 and mUseDP 3 give width 960 and
		// height 960*82/564 = 139.
		dllp.height = (int) ( screenWidth - 40.0 * mUseDP )*82/564;
		dllp.width = (int) ( screenWidth - 40.0 * mUseDP );
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);
		
		mbtet = (EditText)findViewById(R.id.a_fabu2_btet);
		mnret = (EditText)findViewById(R.id.a_fabu2_nret);
		mnret.setOnClickListener(onClick);
		mkssjtv = (TextView)findViewById(R.id.a_fabu2_kssjtv);
		mfbbmtv = (TextView)findViewById(R.id.a_fabu2_fbbmtv);
		mtzlxtv = (TextView)findViewById(R.id.a_fabu2_tzlxtv);
		
		mtstv = (TextView)findViewById(R.id.a_fabu2_tstv);
		// The tag holds the drawable id currently shown, which clickTS and clickYXPL read to know
		// the toggle state.
		mtstv.setTag(R.drawable.a_fb_wz);
		myxpltv = (TextView)findViewById(R.id.a_fabu2_yxpltv);
		myxpltv.setTag(R.drawable.a_fb_wz);
		view = findViewById(R.id.a_fabu2_yxplll);
		view.setOnClickListener(onClick);
		view = findViewById(R.id.a_fabu2_tsll);
		view.setOnClickListener(onClick);
		
		view = findViewById(R.id.a_tlz_img_iv);
		view.setOnClickListener(imgclick);
		ma_tlz_fb_1_tr = (TableRow) findViewById(R.id.a_tlz_fb_1_tr);
		ma_tlz_fb_ll = (LinearLayout) findViewById(R.id.a_tlz_fb_ll);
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
		// The image block starts hidden until the first image arrives.
		ma_tlz_fb_ll.setVisibility(View.GONE);
		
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
		
		view = findViewById(R.id.a_tlz_file_iv);
		view.setOnClickListener(fileclick);
	}
	
	/**
	 * Only the department list is fetched at startup; on success its callback opens the department
	 * dialog right away.
	 */
	private void loadData() {
		FaBu2BMListRunnable();
	}

	
	/**
	 * Copies the field values into the str fields and checks them in order: department, notice
	 * type, then the type-specific fields. The first failure shows a toast and moves the user to
	 * the field. Returns true if anything is missing.
	 */
	private boolean getData() {
		boolean iserror = true;
		
		strcontent = mnret.getText().toString();
		strtitle = mbtet.getText().toString().trim();
		strtime = mkssjtv.getText().toString().trim();
		
		if (CommonUtil.isNull(strpubgid)) {
			mApplicationUtil.ToastShow(mContext, "请选择发布部门！");
			mfbbmiv.performClick();
		}else if (CommonUtil.isNull(strtzlxid)) {
			mApplicationUtil.ToastShow(mContext, "请选择通知类型！");
			mtzlxiv.performClick();
		}else if (CommonUtil.strEqualstr2(strtzlxid, "3")
				||CommonUtil.strEqualstr2(strtzlxid, "4")) {
			if (CommonUtil.strIsNull(strtime)) {
				mApplicationUtil.ToastShow(mContext, "请选择时间！");
			}else if (CommonUtil.strIsNull(strtitle)) {
				mApplicationUtil.ToastShow(mContext, "请输入标题！");
				mbtet.requestFocus();
			}else if (CommonUtil.strIsNull(strcontent)) {
				mApplicationUtil.ToastShow(mContext, "请输入内容！");
				mnret.requestFocus();
			}else{
				iserror = false;
			}
		}else{
			// Other types send no start date, even if one was picked earlier.
			strtime = null;
			if (CommonUtil.strIsNull(strtitle)) {
				mApplicationUtil.ToastShow(mContext, "请输入标题！");
				mbtet.requestFocus();
			}else if (CommonUtil.strIsNull(strcontent)) {
				mApplicationUtil.ToastShow(mContext, "请输入内容！");
				mnret.requestFocus();
			}else{
				iserror = false;
			}
		}
		return iserror;
	}
	
	/**
	 * Switches between the a_fb_wz and a_fb_xz drawables using the tag as state, and keeps ists in
	 * step. clickYXPL below does the same for ispl.
	 */
	private void clickTS() {
		int idtag = (Integer) mtstv.getTag();
		if (idtag == R.drawable.a_fb_wz){
			mtstv.setTag(R.drawable.a_fb_xz);
			mtstv.setBackgroundResource(R.drawable.a_fb_xz);
			ists = true;
		}else{
			ists = false;
			mtstv.setTag(R.drawable.a_fb_wz);
			mtstv.setBackgroundResource(R.drawable.a_fb_wz);
		}
	}
	
	private void clickYXPL() {
		int idtag = (Integer) myxpltv.getTag();
		if (idtag == R.drawable.a_fb_wz){
			myxpltv.setTag(R.drawable.a_fb_xz);
			myxpltv.setBackgroundResource(R.drawable.a_fb_xz);
			ispl = true;
		}else{
			ispl = false;
			myxpltv.setTag(R.drawable.a_fb_wz);
			myxpltv.setBackgroundResource(R.drawable.a_fb_wz);
		}
	}
	
	/**
	 * Fetches notice types. The lock makes repeat taps ignored until the callback or the login
	 * check clears it.
	 */
	private void FaBu2ZuListRunnable() {
		if (!mFaBu2ZULLock) {
			mFaBu2ZULLock = true;
			mCustomProgressDialog.show();
			if (mFaBu2ZuLRunnable == null) {
				mFaBu2ZuLRunnable = new FaBu2ZuListRunnable(
						new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							mlxdata = (ArrayList<OTZGLZUObject>) msg.obj;
							if (CommonUtil.listIsNull(mlxdata)) {
								mApplicationUtil.ToastShow(mContext, "暂时无可选通知类型！");
							}else{
								// Labels are built only if not built yet, so a second fetch would
								// not refresh strings2.
								if (strings2 == null || strings2.length == 0){
									int size = mlxdata.size();
									strings2 = new String[size];
									for (int i = 0;i < size;i++){
										strings2[i] = mlxdata.get(i).getVal();
									}
								}
								showDialog(DIALOG_TZLX);
							}
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						break;	
						}
						mCustomProgressDialog.hide();
						mFaBu2ZULLock = false;
					}
				});
			}
			// If not logged in, the lock and progress dialog are released here because no thread
			// starts and no callback will come.
			if (!ManageData.cheakIsLogin(mContext)) {
				mFaBu2ZULLock = false; 
				mCustomProgressDialog.hide();
			}else{
				mFaBu2ZuLRunnable.ruid = ManageData.mConfigObject.myUid;
				mFaBu2ZuLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mFaBu2ZuLRunnable.rprop1 = "A";
				new Thread(mFaBu2ZuLRunnable).start();
			}
		}
	}
	
	/**
	 * Sends the notice. The runnable is reused, so every field is set again on each call from the
	 * values getData just stored.
	 */
	private void FaBu2Runnable() {
		if (!mFB2Lock) {
			mFB2Lock = true;
			mCustomProgressDialog.show();
			if (mFaBu2Runnable == null) {
				mFaBu2Runnable = new FaBu2Runnable(
						new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// Clears the static content so the next form starts empty, then closes
							// with RESULT_OK.
							strcontent = null;
							finish(RESULT_OK,getIntent());
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						break;	
						}
						mCustomProgressDialog.hide();
						mFB2Lock = false;
					}
				});
			}
			if (!ManageData.cheakIsLogin(mContext)) {
				mFB2Lock = false; 
				mCustomProgressDialog.hide();
			}else{
				mFaBu2Runnable.rpubUid = ManageData.mConfigObject.myUid;
				mFaBu2Runnable.ruid = ManageData.mConfigObject.myUid;
				mFaBu2Runnable.rLoginKey = ManageData.mConfigObject.myLoginKey;
				
				mFaBu2Runnable.rcontent = strcontent;
				mFaBu2Runnable.rpubGid = strpubgid;
				mFaBu2Runnable.rtitle = strtitle;
				mFaBu2Runnable.rstartDate = strtime;
				mFaBu2Runnable.rtype = strtzlxid;
				
				mFaBu2Runnable.rprop1 = "A";
				
				// The fixed-length arrays always have eight image and four file entries, null past
				// the used count.
				mFaBu2Runnable.rimg = getpubimgs();
				mFaBu2Runnable.rfile = getpubfiles();
				
				mFaBu2Runnable.rselfFlg = strselfFlg;
				// Flags are encoded as "1" for on and "0" for off.
				mFaBu2Runnable.rpushFlg = ists?"1":"0";
				mFaBu2Runnable.rassessFlg = ispl?"1":"0";
				
				new Thread(mFaBu2Runnable).start();
			}
		}
	}
	
	/**
	 * Fetches publishing departments for the configured unit id; the lock and callback pattern
	 * matches FaBu2ZuListRunnable.
	 */
	private void FaBu2BMListRunnable() {
		if (!mFaBu2BMLLock) {
			mFaBu2BMLLock = true;
			mCustomProgressDialog.show();
			if (mTZGGFB2BMLRunnable == null) {
				mTZGGFB2BMLRunnable = new FaBu2BMListRunnable(
						new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							mbmdata = (ArrayList<OTZGGPB2_GLObject>) msg.obj;
							if (CommonUtil.listIsNull(mbmdata)) {
								mApplicationUtil.ToastShow(mContext, "暂时无可选发布部门！");
							}else{
								if (strings == null || strings.length == 0){
									int size = mbmdata.size();
									strings = new String[size];
									for (int i = 0;i < size;i++){
										strings[i] = mbmdata.get(i).getAname();
									}
								}
								showDialog(DIALOG_FBBM);
							}
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						break;	
						}
						mCustomProgressDialog.hide();
						mFaBu2BMLLock = false;
					}
				});
			}
			if (!ManageData.cheakIsLogin(mContext)) {
				mFaBu2BMLLock = false; 
				mCustomProgressDialog.hide();
			}else{
				mTZGGFB2BMLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTZGGFB2BMLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTZGGFB2BMLRunnable.runitId = ManageData.mConfigObject.sUnitId;
				new Thread(mTZGGFB2BMLRunnable).start();
			}
		}
	}
	
	/**
	 * Android caches a dialog made through showDialog per id, so this runs only the first time
	 * each id is shown. Any state read here, such as strings, strings2 or TimerSet, is fixed at
	 * that first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Supplies the initial date and time shown in the pickers when they are first created.
		mCalendar = Calendar.getInstance();
		switch (id) {
		case DATE_DIALOG_END:// 结束日期对话框
			dialog = new DatePickerDialog(
					this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							TimerSet = false;
							// monthOfYear is zero-based, hence the +1; parts are not zero-padded,
							// so month index 0 and day 7 give "-1-7" after the year. The time
							// picker opens right after.
							String str = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
							mkssjtv.setText(str);
							showDialog(DATE_TIME_DIALOG);
						}
					}, mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH),
					mCalendar.get(Calendar.DAY_OF_MONTH));
			break;
		case DATE_TIME_DIALOG:// 结束时间对话框
			// When TimerSet is true this case leaves dialog null.
			if (!TimerSet) {
				dialog = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// The time is appended without padding, so hour 9 and minute 5
								// give " 9:5:00" after the date text.
								if (!TimerSet) {
									String hour = hourOfDay + ":" + minute + ":00";
									String str = mkssjtv.getText().toString();
									str = str + " " + hour;
									mkssjtv.setText(str);
									TimerSet = true;
								}
							}
						}, mCalendar.get(Calendar.HOUR_OF_DAY),
						mCalendar.get(Calendar.MINUTE), false);
			}
			break;
		case DIALOG_FBBM:
			// With no department names no dialog is built, and the null result is returned.
			if (strings == null || strings.length < 1){
				mApplicationUtil.ToastShow(mContext, "没有获取到可用发布部门！");
			}else{
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setTitle("选择发布部门");
				builder2.setSingleChoiceItems(strings, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								swhich = which;
							}
						});
				builder2.setPositiveButton(" 确 定 ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// swhich starts at 0 to match the preselected item, so OK without
								// a tap picks the first department. It keeps its value across
								// openings of the cached dialog.
								strpubgname = strings[swhich];
								strpubgid = mbmdata.get(swhich).getAid();
								strselfFlg = mbmdata.get(swhich).getSelfFlg();
								mfbbmtv.setText(strpubgname);
							}
						});
				dialog = builder2.create();
			}
			break;
		case DIALOG_TZLX:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setTitle("选择发布通知类型");
			builder3.setSingleChoiceItems(strings2, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							swhich2 = which;
						}
					});
			builder3.setPositiveButton(" 确 定 ",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Stores the chosen type and shows the start-time row only for ids "3"
							// and "4", in the same way onResume does.
							strtzlx = strings2[swhich2];
							strtzlxid = mlxdata.get(swhich2).getId();
							if (CommonUtil.strEqualstr2(strtzlxid, "3")
									||CommonUtil.strEqualstr2(strtzlxid, "4")) {
								findViewById(R.id.a_fabu2_kssjll).setVisibility(View.VISIBLE);
							}else{
								findViewById(R.id.a_fabu2_kssjll).setVisibility(View.GONE);
							}
							mtzlxtv.setText(strtzlx);
						}
					});
			dialog = builder3.create();
			break;
	    case openfileDialogId:
	    	// The file picker filters by the listed extensions and uses the images map for icons;
	    	// its callback returns the chosen path and name in a Bundle.
	    	dialog = OpenFileDialog.createDialog(id, this, getString(R.string.Default_088), new CallbackBundle() {
	            @Override
	            public void callback(Bundle bundle) {
	                String filepath = bundle.getString("path");
	                String filename = bundle.getString("name");
	                mApplicationUtil.ToastKaihatsu(mContext, filepath);
	                // A file whose path is already attached is ignored, so the same file cannot
	                // appear twice.
	                for (FileObject tempobj : mfilelist){
	                	if (CommonUtil.strEqualstr2(tempobj.getFilePath(), filepath)){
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
	        ".jpg;.png;.gif;.doc;.docx;.ppt;.pptx;.xlsx;.xls;",
	        images);
	        break;
	    default:
			break;
		}
		return dialog;
	}
	
	/**
	 * Brings back the content text from the static field and the time row visibility from the
	 * chosen type, then clears the CittonActivity.ShowExitDialog flag before super.onResume.
	 */
	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		mnret.setText(strcontent);
		if (CommonUtil.strEqualstr2(strtzlxid, "3")
				||CommonUtil.strEqualstr2(strtzlxid, "4")) {
			findViewById(R.id.a_fabu2_kssjll).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.a_fabu2_kssjll).setVisibility(View.GONE);
		}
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
	
	/**
	 * Closes both dialogs, then has ImgGetUtil drop its registered post images and destroyimg free
	 * the bitmaps and delete their files.
	 */
	@Override
	protected void onDestroy() {
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		mCustomImageDialog.hide();
		mCustomImageDialog.dismiss();
		
		ImgGetUtil.delPostImageObject();
		destroyimg();
		super.onDestroy();
	}
	
	/**
	 * Request 2 passes the returned data URI and request 3 the file at SDCARD_IMG_PATH plus
	 * mTempName to CommonUtil.startPhotoZoom with request code 4, so both routes end in case 4.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				CommonUtil.startPhotoZoom(this, 4,data.getData(), 0, 0);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				File temp = new File(CTConstants.SDCARD_IMG_PATH + mTempName);
				CommonUtil.startPhotoZoom(this, 4,Uri.fromFile(temp), 0, 0);
			}
			break;
		case 4: {
			if (resultCode == RESULT_OK) {
				if (CommonUtil.mTempImageUri != null) {
					// Builds the image from the SDCARD_IMG_CUT_TEMP output and the timg path set
					// when the add slot was tapped, registers it with ImgGetUtil, adds it and
					// redraws the slots.
					ImageObject imgobj = CommonUtil.getImageObject(CTConstants.SDCARD_IMG_CUT_TEMP,timg);
					ImgGetUtil.addPostImageObject(imgobj);
					mimglist.add(imgobj);
					showImg();
					
					mCustomImageDialog.hide(); 
				}
			}else{
				// A cancelled crop returns without calling super.onActivityResult.
				return;
			}
			break;
		}
		case 10070:
			if (resultCode == RESULT_OK) {
				// Stores the edited text from InputActivity in both the static field and the view,
				// so onResume shows the same value.
				strcontent = data.getStringExtra("content");
				mnret.setText(strcontent);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
