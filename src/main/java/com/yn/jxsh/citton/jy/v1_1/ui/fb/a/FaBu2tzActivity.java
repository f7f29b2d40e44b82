/*
 * Screen for composing and publishing a notice. The user picks a publishing department and a
 * notice type from lists fetched by background runnables, then picks recipients in
 * FaBu2tz_AddActivity. The chosen recipients live in the shared static list
 * FaBu2tz_MageActivity.FB2TZ_MList, and this screen reads them back from there. The user also sets
 * an optional start time (only for types "3" and "4"), a title and a body edited in InputActivity,
 * up to 8 cropped images and up to 4 file attachments. The confirm button runs getData for
 * validation, then FaBu2Runnable copies every value into a FaBu2Runnable and starts it on a new
 * thread. Each request is guarded by its own boolean lock, which is released when refreshUI
 * reports back.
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名: FaBu2tzActivity </br> 
 * 描述: 发布通知 
 */
public class FaBu2tzActivity extends BaseActivity{
	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog; openfileDialogId opens the
	 * file chooser.
	 */
	private static final int DATE_DIALOG_END = 1;
	private static final int DATE_TIME_DIALOG = 2;
	private static final int DIALOG_FBBM = 3;
	private static final int DIALOG_TZLX = 4;
	private static final int openfileDialogId = 100;
	
	/**
	 * Body text kept statically, so it survives across instances of this screen. onResume writes
	 * it back into mnret, and it is set to null after a successful publish so the next compose
	 * starts empty.
	 */
	public static String strcontent = "";
	/**
	 * Icon resource per file-chooser key (extension or folder marker), handed to OpenFileDialog;
	 * it is cleared and refilled in initVar on every creation.
	 */
	private static Map<String, Integer> images = new HashMap<String, Integer>();
	
	// 标题
	private EditText mbtet = null;
	//内容
	private EditText mnret = null;
	// 开始时间
	private TextView mkssjtv = null;
	// 发布部门
	private TextView mfbbmtv = null;
	// 通知类型
	private TextView mtzlxtv = null;

	// 推送文本
	private TextView mtstv = null;
	// 允许评论文本
	private TextView myxpltv = null;
	// 接收对象
	private TextView mjsdxtv = null;
	// 发布部门图标
	private ImageView mfbbmiv = null;
	// 通知类型图标
	private ImageView mtzlxiv =null;
	// 日历类
	private Calendar mCalendar = null;
	/**
	 * False once a date is picked and true once a time has been appended to that date, so the time
	 * text is appended only once per date pick.
	 */
	private boolean TimerSet = false;
	// 标题
	public String strtitle = null;
	/**
	 * Self flag of the confirmed department, sent as rselfFlg; while it is null, the recipients
	 * button redirects the user to pick a department first.
	 */
	public String strselfFlg =null;
	// 时间
	public String strtime = null;
	// 发布部门id
	public String strpubgid = null;
	// 发布部门名称
	public String strpubgname = null;
	
	/**
	 * Mirror the push and allow-comment toggles; they are sent as "1" or "0".
	 */
	private boolean ists = false;
	private boolean ispl = false;
	/**
	 * Created on first publish and reused afterwards; its fields are overwritten before every run.
	 */
	private FaBu2Runnable mFaBu2Runnable = null;
	/**
	 * True while a publish request is in flight, so repeated taps on confirm are ignored until
	 * refreshUI clears it.
	 */
	private boolean mFB2Lock = false;
	
	//部门列表
	private String[] strings = null;
	/**
	 * Index highlighted in the department dialog; it only becomes mConfirmedBm when the OK button
	 * is pressed.
	 */
	private int swhich = 0;
	/**
	 * Index of the confirmed department in mbmdata, used to pass that department object to the
	 * recipient screen.
	 */
	private int mConfirmedBm = 0;
	private FaBu2BMListRunnable mTZGGFB2BMLRunnable = null;
	private boolean mFaBu2BMLLock =false;
	/**
	 * Department list delivered by FaBu2BMListRunnable; it is empty or null until the first
	 * successful load.
	 */
	private ArrayList<OTZGGPB2_GLObject> mbmdata = null;
	
	//通知类别
	private String[] strings2 = null;
	/**
	 * Pending index in the type dialog, committed to strtzlx and strtzlxid on OK.
	 */
	private int swhich2 = 0;
	private String strtzlx =null;
	/**
	 * Id of the chosen notice type; "3" and "4" are the ids that show the start-time row and
	 * require a time.
	 */
	private String strtzlxid = null;
	private FaBu2ZuListRunnable mFaBu2ZuLRunnable= null;
	private boolean mFaBu2ZULLock = false;
	/**
	 * Notice type list delivered by FaBu2ZuListRunnable.
	 */
	protected ArrayList<OTZGLZUObject> mlxdata = null;
	
	/**
	 * Attachment block container plus four rows, each with a name label and a delete icon; row k
	 * shows mfilelist entry k-1.
	 */
	private LinearLayout ma_fb2_fj_ll = null; 
	private LinearLayout ma_fb2_fj_1_ll = null;
	private TextView  ma_fb2_fj_1_tv= null;
	private ImageView ma_fb2_fj_1_iv= null;
	private LinearLayout ma_fb2_fj_2_ll = null;
	private TextView  ma_fb2_fj_2_tv= null;
	private ImageView ma_fb2_fj_2_iv= null;
	private LinearLayout ma_fb2_fj_3_ll = null;
	private TextView  ma_fb2_fj_3_tv= null;
	private ImageView ma_fb2_fj_3_iv= null;
	private LinearLayout ma_fb2_fj_4_ll = null;
	private TextView  ma_fb2_fj_4_tv= null;
	private ImageView ma_fb2_fj_4_iv= null;
	
	/**
	 * Chosen attachments in display order; the add button only opens the chooser while there are
	 * fewer than 4.
	 */
	private ArrayList<FileObject> mfilelist = new ArrayList<FileObject>();
	/**
	 * Handles the attachment add button and the four per-row delete icons. A delete removes the
	 * entry at that row's index only if the list is long enough, then re-renders, so later files
	 * move up one row.
	 */
	View.OnClickListener fileclick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.a_tlz_file_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_file_iv");
				if(mfilelist == null){
					mfilelist = new ArrayList<FileObject>();
				}
				int filesize = mfilelist.size();
				if(filesize<4){
					FaBu2tzActivity.this.showDialog(openfileDialogId);
				}
				break;
			case R.id.a_fb2_fj_1_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_1_iv");
				if(mfilelist.size()>=1){
					mfilelist.remove(0);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_2_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_2_iv");
				if(mfilelist.size()>=2){
					mfilelist.remove(1);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_3_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_3_iv");
				if(mfilelist.size()>=3){
					mfilelist.remove(2);
					showFile();
				}
				break;
			case R.id.a_fb2_fj_4_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb2_fj_4_iv");
				if(mfilelist.size()>=4){
					mfilelist.remove(3);
					showFile();
				}
				break;
			}
		}};
		
		/**
		 * Hides every row and then relies on switch fall-through, so a list of size N shows rows N
		 * down to 1. For example, size 3 enters case 3 and runs cases 3, 2 and 1. The outer
		 * container is only made visible in case 1, so an empty list hides the whole block.
		 */
		private void showFile(){
			ma_fb2_fj_4_ll.setVisibility(View.GONE);
			ma_fb2_fj_3_ll.setVisibility(View.GONE);
			ma_fb2_fj_2_ll.setVisibility(View.GONE);
			ma_fb2_fj_1_ll.setVisibility(View.GONE);
			ma_fb2_fj_ll.setVisibility(View.GONE);
			int size = mfilelist.size();
			switch (size)
			{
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
			}
		}
		
		/**
		 * Returns a fixed 4-slot array of file paths with unused slots left null; for example, two
		 * files give path0, path1, null, null. This relies on mfilelist holding at most 4 entries,
		 * which the add guard keeps.
		 */
		protected String[] getpubfiles() {
			String[] files = new String[4];
			if(!CommonUtil.listIsNull(mfilelist)){
				for(int i = 0 ; i < mfilelist.size() ; i ++)
				{
					files[i] = mfilelist.get(i).getFilePath();
				}
			}
			return files;
		}
		
		/**
		 * Same layout for images, with 8 slots filled from each ImageObject's oPath in list order.
		 */
		protected String[] getpubimgs() {
			String[] imgs = new String[8];
			if(!CommonUtil.listIsNull(mimglist)){
				for(int i = 0 ; i < mimglist.size() ; i ++)
				{
					imgs[i] = mimglist.get(i).oPath;
				}
			}
			return imgs;
		}
	//当前工程图片地址
	private String timg = null;
	
	// 发布图片对象
	private TableRow ma_tlz_fb_1_tr = null;
	private LinearLayout ma_tlz_fb_ll = null;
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
	//图片界面显示数组
	private ArrayList<ImageObject> mimglist = new ArrayList<ImageObject>();
	/**
	 * Handles the main image button, the 8 slot images and their 8 delete icons. The main button
	 * opens the picker while there are fewer than 8 images. The image in slot k (k from 2 to 8)
	 * acts as an add button only when the list size is k-1, which is exactly when showImg shows
	 * the add placeholder there; tapping a filled slot does nothing. Slot 1 never adds, and delete
	 * icon k removes index k-1.
	 */
	View.OnClickListener imgclick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case R.id.a_tlz_img_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tlz_img_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				if(mimglist.size() < 8){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_1_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_1_iv");
				break;
			case R.id.a_fb_1_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_1_de_iv");
				deleteimg(0);
				break;
			case R.id.a_fb_2_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_2_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				int size = mimglist.size();
				if(size == 1){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_2_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_2_de_iv");
				deleteimg(1);
				break;
			case R.id.a_fb_3_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_3_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				size = mimglist.size();
				if(size == 2){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_3_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_3_de_iv");
				deleteimg(2);
				break;
			case R.id.a_fb_4_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_4_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				size = mimglist.size();
				if(size == 3){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_4_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_4_de_iv");
				deleteimg(3);
				break;
			case R.id.a_fb_5_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_5_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				size = mimglist.size();
				if(size == 4){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_5_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_5_de_iv");
				deleteimg(4);
				break;
			case R.id.a_fb_6_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_6_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				size = mimglist.size();
				if(size == 5){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_6_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_6_de_iv");
				deleteimg(5);
				break;
			case R.id.a_fb_7_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_7_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				if(mimglist.size() == 6){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_7_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_7_de_iv");
				deleteimg(6);
				break;
			case R.id.a_fb_8_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_8_iv");
				if(mimglist == null){
					mimglist = new ArrayList<ImageObject>();
				}
				if(mimglist.size() == 7){
					timg = CTConstants.SDCARD_IMG_PATH +  System.currentTimeMillis() + ".jpg";
					mCustomImageDialog.show();
				}
				break;
			case R.id.a_fb_8_de_iv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fb_8_de_iv");
				deleteimg(7);
				break;
			}
		}};
		
		/**
		 * Releases every image and deletes its file on disk; onDestroy calls this so cropped files
		 * do not outlive the screen.
		 */
		private void destroyimg(){
			if(!CommonUtil.listIsNull(mimglist)){
				for(ImageObject item : mimglist)
				{
					item.destory();
					ImgGetUtil.deleteFile(item.oPath);
				}
			}
		}
		
		/**
		 * Ignores indexes past the end. Otherwise it frees the image, deletes its file, removes it
		 * and re-renders; later images shift down one slot.
		 */
		private void deleteimg(int index){
			if(!CommonUtil.listIsNull(mimglist)){
				if(mimglist.size()>=index+1){
					ImageObject temp = mimglist.get(index);
					temp.destory();
					ImgGetUtil.deleteFile(temp.oPath);
					mimglist.remove(index);
					showImg();
				}
			}
		}
		
		/**
		 * First resets all 8 slots to hidden with the add drawable. It then shows images by
		 * fall-through, where each case shows image N with its delete icon and makes slot N+1
		 * visible as the add placeholder. For example, size 3 shows slots 1 to 3 with images and
		 * slot 4 with the add icon. The second row opens only from size 4, because slot 5 must
		 * hold the placeholder; at size 8 there is no placeholder.
		 */
		private void showImg(){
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
			if(CommonUtil.listIsNull(mimglist)){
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
			}
			else{
				int size = mimglist.size();
				ma_tlz_fb_ll.setVisibility(View.VISIBLE);
				switch (size)
				{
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
				}
				if(size>=1){
					ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/**
		 * Main click listener for the header, form fields and toggles.
		 */
		View.OnClickListener onClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{				
					// 返回
					case R.id.a_bkll:
						mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
						finish(RESULT_CANCELED, getIntent());
						break;
						//发布消息
					case R.id.a_fbtlz_okbtn:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_okbtn");
						// getData returns true when validation fails, so the publish request only
						// starts on false.
						if (!getData()) 
						{
							FaBu2Runnable();
						}
						break;
						//发布部门
					case R.id.a_fabu2_fbbmiv:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_fbbmiv");
						// The first tap with no departments loaded fetches them, and the fetch
						// callback opens the dialog; later taps build the name array if needed and
						// open the dialog directly.
						if(CommonUtil.listIsNull(mbmdata)){
							FaBu2BMListRunnable();
						}
						else{
							if(strings == null || strings.length == 0 ){
								int size = mbmdata.size();
								strings = new String[size];
								for(int i = 0 ; i < size ; i++)
								{
									strings[i] = mbmdata.get(i).getAname();
								}
							}
							FaBu2tzActivity.this.showDialog(DIALOG_FBBM);
						}
						break;
						//接收对象
					case R.id.a_fabu2_jsdxiv:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_jsdxiv");
						// A department must be confirmed first. Without one, it shows a toast and
						// simulates a tap on the department icon; otherwise it opens the recipient
						// screen for the confirmed department with request code 10060.
						if(CommonUtil.isNull(strselfFlg))
						{
							mApplicationUtil.ToastShow(mContext, "请先选择发布部门！");
							mfbbmiv.performClick();
						}
						else{
							Intent it = new Intent(mContext,FaBu2tz_AddActivity.class);
							it.putExtra("data", (Serializable) mbmdata.get(mConfirmedBm));
							it.putExtra("isFirst", true);
							startActivityForResult(it, 10060);
						}
						break;
						//选择通知类型
					case R.id.a_fabu2_tzlxiv:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_tzlxiv");
						// Same load-or-show pattern as departments, using the type list and
						// DIALOG_TZLX.
						if(CommonUtil.listIsNull(mlxdata)){
							FaBu2ZuListRunnable();
						}
						else{
							if(strings2 == null || strings2.length == 0 ){
								int size = mlxdata.size();
								strings2 = new String[size];
								for(int i = 0 ; i < size ; i++)
								{
									strings2[i] = mlxdata.get(i).getVal();
								}
							}
							FaBu2tzActivity.this.showDialog(DIALOG_TZLX);
						}
						break;
						//开始时间
					case R.id.a_fabu2_kssjiv:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_kssjiv");
						// Opens the date picker; picking a date then chains to the time picker.
						FaBu2tzActivity.this.showDialog(DATE_DIALOG_END);
						break;
					case R.id.a_fabu2_btiv:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_btiv");
						mbtet.requestFocus();
						break;
						//输入正文
					case R.id.a_fabu2_nret:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_nret");
						// The body is edited in InputActivity with the current text passed in; the
						// result returns under request code 10070.
						Intent it = new Intent(mContext,InputActivity.class);
						it.putExtra("content", strcontent);
						startActivityForResult(it, 10070);
						break;
					case R.id.a_fabu2_tsll:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_tsll");
						clickTS();
						break;
					case R.id.a_fabu2_yxplll:
						mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_yxplll");
						clickYXPL();
						break;
				}			
			}
		};
		
		/**
		 * The tag holds the drawable id currently shown (set to a_fb_wz in initView, which the
		 * Integer cast needs). The tag, the background and ists are flipped together so they
		 * always agree.
		 */
		private void clickTS()
		{
			if ((Integer) mtstv.getTag() == R.drawable.a_fb_wz)
			{
				mtstv.setTag(R.drawable.a_fb_xz);
				mtstv.setBackgroundResource(R.drawable.a_fb_xz);
				ists = true;
			} else
			{
				ists= false;
				mtstv.setTag(R.drawable.a_fb_wz);
				mtstv.setBackgroundResource(R.drawable.a_fb_wz);
			}
		}
		/**
		 * Same toggle scheme as clickTS, driving ispl from myxpltv's tag.
		 */
		private void clickYXPL()
		{
			if ((Integer) myxpltv.getTag() == R.drawable.a_fb_wz)
			{
				myxpltv.setTag(R.drawable.a_fb_xz);
				myxpltv.setBackgroundResource(R.drawable.a_fb_xz);
				ispl = true;
			} else
			{
				ispl = false;
				myxpltv.setTag(R.drawable.a_fb_wz);
				myxpltv.setBackgroundResource(R.drawable.a_fb_wz);
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.a_fabu2tz);
			startCreate();
		}

		/**
		 * initVar must run before initCamera because it creates mCustomImageDialog. loadData then
		 * starts fetching departments at once, so the department dialog pops up as soon as that
		 * load succeeds.
		 */
		private void startCreate()
		{
			initVar();
			initView();
			initCamera(this,mCustomImageDialog);
			loadData();
		}	
		private void initVar()
		{
			CustomProgressDialog.setBackCanncel(false);
			mCustomImageDialog = CustomProgressDialog.createDialog(mContext, CustomProgressDialog.ModelType.mAddProductLayout);
			
			// The map is static, so it is cleared before refilling; the keys are the strings the
			// file chooser is given for folders and extensions.
			CommonUtil.mapClear(images);
			//文件夹
			images.put("/", R.drawable.ad_mf_cp);
			images.put("..", R.drawable.ad_mf_fh);
			images.put(".", R.drawable.ad_mf_wjj);
			//文档
			images.put("doc", R.drawable.ad_mf_doc);
			images.put("docx", R.drawable.ad_mf_doc);
			//表格
			images.put("xlsx", R.drawable.ad_mf_excle);
			images.put("xls", R.drawable.ad_mf_excle);
			//幻灯片
			images.put("ppt", R.drawable.ad_mf_ppt);
			images.put("pptx", R.drawable.ad_mf_ppt);
			//图片
			images.put("gif", R.drawable.ad_mf_img);
			images.put("png", R.drawable.ad_mf_img);
			images.put("jpg", R.drawable.ad_mf_img);
			//默认
			images.put("", R.drawable.ad_mf_wh);
		}
		private void initView()
		{		
			//返回
			findViewById(R.id.a_bkll).setOnClickListener(onClick);
			
			//确定
			Button dlbtn = (Button) findViewById(R.id.a_fbtlz_okbtn);
			// Width is the screen width minus 40dp, and height keeps an 82:564 ratio using integer
			// arithmetic. For example, screenWidth 1080 and mUseDP 3 give width 960 and height
			// 960*82/564 = 139.
			LinearLayout.LayoutParams dllp = (android.widget.LinearLayout.LayoutParams) dlbtn.getLayoutParams();
			dllp.height = (int) (screenWidth - (40.0 * mUseDP)) * 82 / 564;
			dllp.width= (int) (screenWidth - (40.0 * mUseDP));
			dlbtn.setLayoutParams(dllp);
			dlbtn.setOnClickListener(onClick);
			
			//发布部门
			mfbbmiv = (ImageView) findViewById(R.id.a_fabu2_fbbmiv);
			mfbbmiv.setOnClickListener(onClick);
			
			//通知类型
			mtzlxiv = (ImageView) findViewById(R.id.a_fabu2_tzlxiv);
			mtzlxiv.setOnClickListener(onClick);
			
			//接收对象
			findViewById(R.id.a_fabu2_jsdxiv).setOnClickListener(onClick);
			
			//开始时间按钮
			findViewById(R.id.a_fabu2_kssjiv).setOnClickListener(onClick);
			
			//标题图标
			findViewById(R.id.a_fabu2_btiv).setOnClickListener(onClick);

			//标题
			mbtet = (EditText) findViewById(R.id.a_fabu2_btet);
			//内容
			mnret = (EditText) findViewById(R.id.a_fabu2_nret);
			mnret.setOnClickListener(onClick);

			//时间
			mkssjtv = (TextView) findViewById(R.id.a_fabu2_kssjtv);
			mfbbmtv = (TextView) findViewById(R.id.a_fabu2_fbbmtv);
			mtzlxtv = (TextView) findViewById(R.id.a_fabu2_tzlxtv);
			mjsdxtv = (TextView) findViewById(R.id.a_fabu2_jsdxtv);
			
			//推送
			mtstv = (TextView) findViewById(R.id.a_fabu2_tstv);
			// Initial tag, so the first clickTS call sees the unselected drawable.
			mtstv.setTag(R.drawable.a_fb_wz);
			
			//允许评论
			myxpltv = (TextView) findViewById(R.id.a_fabu2_yxpltv);
			myxpltv.setTag(R.drawable.a_fb_wz);
			
			findViewById(R.id.a_fabu2_yxplll).setOnClickListener(onClick);
			findViewById(R.id.a_fabu2_tsll).setOnClickListener(onClick);

			// Restores any body text left in the static field by an earlier instance.
			mnret.setText(strcontent);
			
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
			findViewById(R.id.a_tlz_file_iv).setOnClickListener(fileclick);
			findViewById(R.id.a_tlz_img_iv).setOnClickListener(imgclick);
			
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
			
			// The image area stays hidden until the first image is added.
			ma_tlz_fb_ll.setVisibility(View.GONE);
		}

		private void loadData()
		{
			FaBu2BMListRunnable();
			
		}

		/**
		 * Returns true when something is missing: it shows a toast, then moves focus or opens the
		 * matching picker. It returns false only when everything is present. The checks run in
		 * this order: department, at least one recipient in the shared list, notice type, a time
		 * for types "3" and "4", title, then body. The title and time are trimmed, but the body is
		 * not.
		 */
		private boolean getData()
		{
			boolean b = true;
			
			strcontent = mnret.getText().toString();
			strtitle =mbtet.getText().toString().trim();
			strtime = mkssjtv.getText().toString().trim();
			if(CommonUtil.isNull(strpubgid)){
				mApplicationUtil.ToastShow(mContext, "请选择发布部门！");
				mfbbmiv.performClick();
			}
			else if(CommonUtil.listIsNull(FaBu2tz_MageActivity.FB2TZ_MList)){
				mApplicationUtil.ToastShow(mContext, "请至少选择一个接收对象！");
			}
			else if (CommonUtil.isNull(strtzlxid)) {   
				mApplicationUtil.ToastShow(mContext, "请选择通知类型！");   
				mtzlxiv.performClick();;
			}
			else { 
				if(CommonUtil.strEqualstr2(strtzlxid, "3") || CommonUtil.strEqualstr2(strtzlxid, "4") ){
					if(CommonUtil.strIsNull(strtime)){
						mApplicationUtil.ToastShow(mContext, "请选择时间！");
						// Exits early with true, so the title and body checks are skipped until a
						// time is chosen.
						return b;
					}
				}
				else{
					// For other types any previously picked time is dropped, so no start date is
					// sent.
					strtime = null;
				}
				if (CommonUtil.strIsNull(strtitle)){
					mApplicationUtil.ToastShow(mContext, "请输入标题！");
					mbtet.requestFocus();
				}
				else if (CommonUtil.strIsNull(strcontent)) {   
					mApplicationUtil.ToastShow(mContext, "请输入内容！");   
					mnret.requestFocus();
				}
				else {      
					b = false; 
				}
			}
			return b;
		}
		
		/**
		 * 加载通知类型
		 * 
		 * @Title: FaBu2ZuListRunnable
		 */
		private void FaBu2ZuListRunnable()
		{
			if (!mFaBu2ZULLock)
			{
				mFaBu2ZULLock = true;
				mCustomProgressDialog.show();
				if (mFaBu2ZuLRunnable == null)
				{
					mFaBu2ZuLRunnable = new FaBu2ZuListRunnable(new IRefreshUIContainer()
					{
						@Override
						public void refreshUI(Message msg)
						{
							switch (msg.what)
							{
								case 1:
									// 返回结果成功
									mlxdata = (ArrayList<OTZGLZUObject>) msg.obj;
									if (CommonUtil.listIsNull(mlxdata))
									{
										mApplicationUtil.ToastShow(mContext, "暂时无可选通知类型！");
									} else
									{
										if (strings2 == null || strings2.length == 0)
										{
											int size = mlxdata.size();
											strings2 = new String[size];
											for (int i = 0; i < size; i++)
											{
												strings2[i] = mlxdata.get(i).getVal();
											}
										}
										FaBu2tzActivity.this.showDialog(DIALOG_TZLX);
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

				// 判断登陆信息是否被清除
				if (!ManageData.cheakIsLogin(mContext))
				{
					mFaBu2ZULLock = false;
					mCustomProgressDialog.hide();
				} else // 没有被清除调动方法取数据
				{
					mFaBu2ZuLRunnable.ruid = ManageData.mConfigObject.myUid ;
					mFaBu2ZuLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
					mFaBu2ZuLRunnable.rprop1 = "N";
					new Thread(mFaBu2ZuLRunnable).start();
				}
			}
		}
		
		/**
		 * Copies every form value, both toggles and the image and file arrays into the runnable,
		 * then starts it on a new thread. When the login check fails, it just releases the lock.
		 */
		private void FaBu2Runnable() 
		{      
			if (!mFB2Lock)
			{
				mFB2Lock = true;
				mCustomProgressDialog.show();
				if (mFaBu2Runnable == null)
				{

					mFaBu2Runnable = new FaBu2Runnable(new IRefreshUIContainer()
					{
						@Override
						public void refreshUI(Message msg)
						{
							switch (msg.what)
							{
								case 1:
									// On success the static body is cleared before finishing with
									// RESULT_OK; failures leave the form intact and show the
									// message.
									strcontent = null;
									finish(RESULT_OK, getIntent());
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
				if (ManageData.cheakIsLogin(mContext))
				{
					mFaBu2Runnable.rpubUid = ManageData.mConfigObject.myUid; 
					mFaBu2Runnable.ruid = ManageData.mConfigObject.myUid;    
					mFaBu2Runnable.rLoginKey = ManageData. mConfigObject.myLoginKey;    
					mFaBu2Runnable.rcontent = strcontent; 
					mFaBu2Runnable.rpubGid = strpubgid;    
					mFaBu2Runnable.rtitle = strtitle;    
					mFaBu2Runnable.rstartDate = strtime;    
					mFaBu2Runnable.rprop1 = "N";   
					mFaBu2Runnable.rselfFlg = strselfFlg;
					//通知类型
					mFaBu2Runnable.rtype = strtzlxid;
					mFaBu2Runnable.rimg = getpubimgs();
					mFaBu2Runnable.rfile = getpubfiles();
					//接收对象
					int size = FaBu2tz_MageActivity.FB2TZ_MList.size();
					String[] rud = new String[0];
					String[] rgd = new String[0];
					ArrayList<String> rudlist = new ArrayList<String>();
					ArrayList<String> rgdlist = new ArrayList<String>();
					// Recipients of type "1" go to the group array as aid plus "#1" when isAll()
					// is true or "#0" otherwise, for example "12#1". Every other recipient goes to
					// the user array as the bare aid. An empty side is sent as a zero-length
					// array, not null.
					for(int i = 0 ; i < size ; i ++)
					{
						OTZGGPB2_GLObject temp = FaBu2tz_MageActivity.FB2TZ_MList.get(i);
						if(CommonUtil.strEqualstr2(temp.getType(), "1")){
							String temps = "#0";
							if(temp.isAll()){
								temps = "#1";
							}
							rgdlist.add(temp.getAid()+temps);
						}	
						else{
							rudlist.add(temp.getAid());
						}
					}
					if(!CommonUtil.listIsNull(rgdlist)){
						// toArray with a zero-length array allocates a new array of the list's
						// exact size.
						rgd = rgdlist.toArray(rgd);
					}
					if(!CommonUtil.listIsNull(rudlist)){
						rud = rudlist.toArray(rud);
					}
					rgdlist.clear();
					rudlist.clear();
					mFaBu2Runnable.rreadUid = rud;    
					mFaBu2Runnable.rreadGid = rgd; 
					//推送
					mFaBu2Runnable.rpushFlg =ists?"1":"0";
					//允许评论
					mFaBu2Runnable.rassessFlg = ispl?"1":"0";
					new Thread(mFaBu2Runnable).start();
				}
				else{					
					mFB2Lock = false;
					mCustomProgressDialog.hide();
				}
			}
		}
		
		/**
		 * 加载部门列表
		 * 
		 * @Title: FaBu2BMListRunnable
		 */
		private void FaBu2BMListRunnable()
		{
			if (!mFaBu2BMLLock)
			{
				mFaBu2BMLLock = true;
				mCustomProgressDialog.show();
				if (mTZGGFB2BMLRunnable == null)
				{
					mTZGGFB2BMLRunnable = new FaBu2BMListRunnable(new IRefreshUIContainer()
					{
						@Override
						public void refreshUI(Message msg)
						{
							switch (msg.what)
							{
								case 1:
									// 返回结果成功
									mbmdata = (ArrayList<OTZGGPB2_GLObject>) msg.obj;
									if (CommonUtil.listIsNull(mbmdata))
									{
										mApplicationUtil.ToastShow(mContext, "暂时无可选发布部门！");
									} else
									{
										if (strings == null || strings.length == 0)
										{
											int size = mbmdata.size();
											strings = new String[size];
											for (int i = 0; i < size; i++)
											{
												strings[i] = mbmdata.get(i).getAname();
											}
										}
										FaBu2tzActivity.this.showDialog(DIALOG_FBBM);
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

				// 判断登陆信息是否被清除
				if (!ManageData.cheakIsLogin(mContext))
				{
					mFaBu2BMLLock = false;
					mCustomProgressDialog.hide();
				} else // 没有被清除调动方法取数据
				{
					mTZGGFB2BMLRunnable.ruid = ManageData.mConfigObject.myUid;
					mTZGGFB2BMLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
					mTZGGFB2BMLRunnable.runitId = ManageData.mConfigObject.sUnitId;
					new Thread(mTZGGFB2BMLRunnable).start();
				}
			}
		}
		
		/**
		 * With the managed-dialog API, the activity calls this once per id and reuses the dialog
		 * on later showDialog calls. So the name arrays and listeners are captured at first
		 * creation. mCalendar is reset to now on each creation to seed the pickers.
		 */
		@Override
		protected Dialog onCreateDialog(int id)
		{
			Dialog dialog = null;

			mCalendar = Calendar.getInstance();
			switch (id)
			{
				// 日期选择器
				case DATE_DIALOG_END:
					dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
					{
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
						{
							TimerSet = false;
							// The month is zero-based, so 1 is added; the parts are not
							// zero-padded. For example, monthOfYear 2 and dayOfMonth 7 give year +
							// "-3-7".
							String str = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
							mkssjtv.setText(str);
							// Resetting TimerSet before chaining lets the following time pick
							// append its time to this new date.
							FaBu2tzActivity.this.showDialog(DATE_TIME_DIALOG);
						}
					}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

					break;

				// 时间选择器
				case DATE_TIME_DIALOG:
					// The time picker is only built when TimerSet is false at creation; otherwise
					// no dialog is returned for this id.
					if (!TimerSet)
					{
						dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
						{
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute)
							{
								if (!TimerSet)
								{
									// Hour and minute are not padded either; for example, 9 and 5
									// give "9:5:00", appended after a space to the date text.
									String hour = hourOfDay + ":" + minute + ":00";
									String str = mkssjtv.getText().toString();
									mkssjtv.setText(str + " " + hour);
									TimerSet = true;
								}
							}
						}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false);
					}
					break;
					
				case DIALOG_FBBM:
					// With no names there is only a toast, and no dialog is returned.
					if(strings == null||strings.length < 1)
					{
						mApplicationUtil.ToastShow(mContext, "没有获取到可用发布部门！");
					}
					else{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("选择发布部门");
						// Item 0 is preselected, matching swhich's initial value, so pressing OK
						// without touching the list confirms the first department.
						builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								swhich = which;
							}});
						builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mConfirmedBm = swhich;
								strpubgname = strings[swhich];
								strpubgid = mbmdata.get(swhich).getAid();
								strselfFlg = mbmdata.get(swhich).getSelfFlg();
								mfbbmtv.setText(strpubgname);
								// Changing department clears the shared recipient list and its
								// label, because recipients are chosen for a specific department.
								CommonUtil.listClear(FaBu2tz_MageActivity.FB2TZ_MList);
								mjsdxtv.setText("");
							}});
						dialog = builder.create();
					}
					break;
				case DIALOG_TZLX:
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setTitle("选择发布通知类型");
					builder2.setSingleChoiceItems(strings2, 0, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							swhich2 = which;
						}});
					builder2.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							strtzlx = strings2[swhich2];
							strtzlxid = mlxdata.get(swhich2).getId();
							mtzlxtv.setText(strtzlx);
							// Only types "3" and "4" show the start-time row, matching the time
							// rule in getData and onResume.
							if(CommonUtil.strEqualstr2(strtzlxid, "3") || CommonUtil.strEqualstr2(strtzlxid, "4") ){
								findViewById(R.id.a_fabu2_kssjll).setVisibility(View.VISIBLE);
							}
							else{
								findViewById(R.id.a_fabu2_kssjll).setVisibility(View.GONE);
							}
						}});
					dialog = builder2.create();
					break;
				case openfileDialogId:
					dialog = OpenFileDialog.createDialog(id, this, getString(R.string.Default_088),
						new CallbackBundle() 
						{
								@Override
								public void callback(Bundle bundle) 
								{
									// The chooser returns the path and name in the bundle; a path
									// already in the list is ignored, otherwise it is appended and
									// the rows are re-rendered.
									String filepath = bundle.getString("path");
									String filename = bundle.getString("name");
									mApplicationUtil.ToastKaihatsu(mContext, filepath);
									// 已添加的文件不再重复添加
									for(FileObject tempobj : mfilelist)
									{
										if(CommonUtil.strEqualstr2(tempobj.getFilePath(), filepath)){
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
		
		@Override
		protected void onResume() {
			CittonActivity.ShowExitDialog = false;
			// Resyncs the body from the static field and recomputes the start-time row from
			// strtzlxid each time the screen returns.
			mnret.setText(strcontent);
			if(CommonUtil.strEqualstr2(strtzlxid, "3") || CommonUtil.strEqualstr2(strtzlxid, "4") ){
				findViewById(R.id.a_fabu2_kssjll).setVisibility(View.VISIBLE);
			}
			else{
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
		
		@Override
		protected void onDestroy()
		{
			// Both custom dialogs are hidden and dismissed, then the posted image objects are
			// released through ImgGetUtil and the cropped files are deleted.
			mCustomProgressDialog.hide(); 
			mCustomProgressDialog.dismiss();
			mCustomImageDialog.hide();
			mCustomImageDialog.dismiss();
			
			ImgGetUtil.delPostImageObject();
			
			destroyimg();
			
			super.onDestroy();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Gallery (2) and camera (3) results are both sent on to cropping with request code 4.
			// The camera image is read from SDCARD_IMG_PATH plus mTempName.
			switch (requestCode)
			{
				//打开相册
				case 2:
					if (resultCode == RESULT_OK)
					{
						CommonUtil.startPhotoZoom(this, 4, data.getData(), 0, 0);
					}
					break;
				//打开相机
				case 3:
					if (resultCode == RESULT_OK)
					{
						File temp = new File(CTConstants.SDCARD_IMG_PATH + mTempName);
						CommonUtil.startPhotoZoom(this, 4, Uri.fromFile(temp), 0, 0);
					}
					break;
				//裁剪图片
				case 4:
					// A successful crop builds an ImageObject from the crop temp file and timg,
					// registers it with ImgGetUtil, appends it, re-renders and closes the picker
					// dialog. A non-OK crop result returns before super.onActivityResult.
					if (resultCode == RESULT_OK)
					{
						if (CommonUtil.mTempImageUri != null)
						{
							ImageObject imgobj = CommonUtil.getImageObject(CTConstants.SDCARD_IMG_CUT_TEMP, timg);
							ImgGetUtil.addPostImageObject(imgobj);
							
							mimglist.add(imgobj);
							showImg();
							
							mCustomImageDialog.hide();
						}
						break;
					}
					return;
				//接收对象
				case 10060:
					// Both OK and canceled rebuild the recipient label from the shared static
					// list, joining names with "、" (for example "A、B"). The label therefore
					// matches the list however the recipient screen closed.
					switch (resultCode)
					{
						case RESULT_OK:
						    int nub = FaBu2tz_MageActivity.FB2TZ_MList.size();
							 mjsdxtv.setText("");
						    if(nub>0){
						   	 String str = "",tempstr="";
					   	 for(OTZGGPB2_GLObject item : FaBu2tz_MageActivity.FB2TZ_MList)
					   	 {
					   		 str = str + tempstr + item.getAname();
					   		 tempstr = "、";
					   	 }
					   	 mjsdxtv.setText(str);
						    }
							break;
						case RESULT_CANCELED:
						    int nub2 =  FaBu2tz_MageActivity.FB2TZ_MList.size();
							 mjsdxtv.setText("");
						    if(nub2>0){
						   	 String str = "",tempstr="";
					   	 for(OTZGGPB2_GLObject item : FaBu2tz_MageActivity.FB2TZ_MList)
					   	 {
					   		 str = str + tempstr + item.getAname();
					   		 tempstr = "、";
					   	 }
					   	 mjsdxtv.setText(str);
						    }
							break;
					}
					break;
				//输入正文
				case 10070:
					// Only an OK result replaces the static body and the field, so cancelling the
					// editor keeps the previous text.
					if(resultCode == RESULT_OK)
					{
						strcontent = data.getStringExtra("content");
						mnret.setText(strcontent);
					}
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}	
}
