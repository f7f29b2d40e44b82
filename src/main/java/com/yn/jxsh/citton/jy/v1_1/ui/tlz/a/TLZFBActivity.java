/*
 * Builds a post for a group from a title, body text and up to four pictures, then sends it through
 * TLZFBListRunnable on a background thread. The group name and id come from the launching Intent.
 * Tapping a picture slot records that slot's target file, ImageView and array index, then opens
 * the image dialog. onActivityResult routes request codes 2 and 3 into a crop with request code 4,
 * whose result fills that slot. The body is edited in InputActivity and kept in static strcontent,
 * which onResume writes back into the body field.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.input.a.InputActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.r.TLZFBListRunnable;

import java.io.File;

public class TLZFBActivity extends BaseActivity
{
	/**
	 * Static, so the body text outlives this instance; onResume copies it into the body field, and
	 * a successful post sets it to null.
	 */
	public static String strcontent = "";

	private TextView mbmtv = null;
	private EditText mbtet = null;
	private EditText mnret = null;

	private RelativeLayout mivrl1 = null;
	private ImageView madiv1 = null;
	private ImageView mdeiv1 = null;
	private RelativeLayout mivrl2 = null;
	private ImageView madiv2 = null;
	private ImageView mdeiv2 = null;
	private RelativeLayout mivrl3 = null;
	private ImageView madiv3 = null;
	private ImageView mdeiv3 = null;
	private RelativeLayout mivrl4 = null;
	private ImageView madiv4 = null;
	private ImageView mdeiv4 = null;

	/**
	 * True while a slot is empty, which lets a tap open the picker; a crop result sets it false
	 * and the slot's delete icon sets it back to true.
	 */
	private boolean cciv1 = true;
	private boolean cciv2 = true;
	private boolean cciv3 = true;
	private boolean cciv4 = true;
	
	/**
	 * timg, timgiv and x describe the slot tapped last; request 4 in onActivityResult reads all
	 * three, so a tap must set them before the dialog opens.
	 */
	private String timg = null;
	private ImageView timgiv = null;
	public String strgname = null; 
	public String strgid = null; 
	public String strtitle = null; 
	
	/**
	 * One picture path per slot, indexes 0 to 3, null when empty; the array itself is handed to
	 * the runnable on submit.
	 */
	private String[] imgs = new String[4];
	private int x = 0;
	
	private TLZFBListRunnable mTLZFBLRunnable = null;
	/**
	 * Set while a submission is in flight, so repeated taps on the OK button cannot start a second
	 * thread; cleared by the callback or by a failed login check.
	 */
	private boolean mPLock = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_fbtlz);
		
		startCreate();
	}
	
	/**
	 * initVar must run first: it creates mCustomImageDialog, which initCamera receives, and it
	 * reads strgname, which initView shows.
	 */
	private void startCreate()
	{
		initVar();
		initView();
		
		initCamera(this, mCustomImageDialog);
		
		loadData();
	}
	
	private void initVar()
	{
		CustomProgressDialog.setBackCanncel(false);
		mCustomImageDialog = CustomProgressDialog.createDialog(this.mContext, CustomProgressDialog.ModelType.mAddProductLayout);
		
		strgname = this.getIntent().getStringExtra("strgname");
		strgid = this.getIntent().getStringExtra("strgid");
	}

	private void initView()
    {
		this.findViewById(R.id.a_bkll).setOnClickListener(this.onClick);
		Button dlbtn = (Button)findViewById(R.id.a_fbtlz_okbtn);
		LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams)dlbtn.getLayoutParams();
		// Width is the screen minus 20 dp, and height keeps an 82:564 ratio; e.g. screenWidth 720
		// and mUseDP 2 give width 680 and height 680*82/564 = 98 after integer division.
		dllp.height = (int)(screenWidth-20.0*mUseDP)*82/564;
		dllp.width = (int)(screenWidth-20.0*mUseDP);
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(this.onClick);
		
		mbmtv = (TextView)this.findViewById(R.id.a_fbtlz_bmtv);
		mbtet = (EditText)this.findViewById(R.id.a_fbtlz_btet);
		mnret = (EditText)this.findViewById(R.id.a_fbtlz_nret);
		// A tap on the body field opens InputActivity (request 10070) instead of editing in place.
		mnret.setOnClickListener(this.onClick);
		
		mbmtv.setText("发布至 “" + strgname + "”" );

		mivrl1 = (RelativeLayout)this.findViewById(R.id.a_r_iv1_rl);
		madiv1 = (ImageView)this.findViewById(R.id.a_r_iv1);
		mdeiv1 = (ImageView)this.findViewById(R.id.a_r_iv1_de);
		
		mivrl1.setOnClickListener(this.onClick);
		mdeiv1.setOnClickListener(this.onClick);
		
		mivrl2 = (RelativeLayout)this.findViewById(R.id.a_r_iv2_rl);
		madiv2 = (ImageView)this.findViewById(R.id.a_r_iv2);
		mdeiv2 = (ImageView)this.findViewById(R.id.a_r_iv2_de);
		
		mivrl2.setOnClickListener(this.onClick);
		mdeiv2.setOnClickListener(this.onClick);
		
		mivrl3 = (RelativeLayout)this.findViewById(R.id.a_r_iv3_rl);
		madiv3 = (ImageView)this.findViewById(R.id.a_r_iv3);
		mdeiv3 = (ImageView)this.findViewById(R.id.a_r_iv3_de);
		
		mivrl3.setOnClickListener(this.onClick);
		mdeiv3.setOnClickListener(this.onClick);
	
		mivrl4 = (RelativeLayout)this.findViewById(R.id.a_r_iv4_rl);
		madiv4 = (ImageView)this.findViewById(R.id.a_r_iv4);
		mdeiv4 = (ImageView)this.findViewById(R.id.a_r_iv4_de);
		
		mivrl4.setOnClickListener(this.onClick);
		mdeiv4.setOnClickListener(this.onClick);
		
		// Delete icons stay hidden until a crop result fills their slot.
		mdeiv1.setVisibility(View.INVISIBLE);
		mdeiv2.setVisibility(View.INVISIBLE);
		mdeiv3.setVisibility(View.INVISIBLE);
		mdeiv4.setVisibility(View.INVISIBLE);
	}
	
	private void loadData()
	{
	}

	View.OnClickListener onClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(RESULT_CANCELED , getIntent());
				break;

			// A filled slot ignores taps; only its delete icon empties it.
			case R.id.a_r_iv1_rl:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv1_rl");
				if(cciv1)
				{
					// Each slot has its own destination file name, which the request 4 handler
					// passes to CommonUtil.getImageObject.
					timg = CTConstants.SDCARD_IMG_PATH + "tmep1.jpg";
					x = 0;
					timgiv = madiv1;
					mCustomImageDialog.show();
				}
				break;

			// Clears the stored path, restores the add image and hides this icon, so the slot
			// accepts a new picture.
			case R.id.a_r_iv1_de:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv1_de");
				imgs[0] = null;
				madiv1.setImageResource(R.drawable.a_fb_add);
				cciv1 = true;
				mdeiv1.setVisibility(View.INVISIBLE);
				break;

			case R.id.a_r_iv2_rl:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv2_rl");
				if(cciv2)
				{
					timg = CTConstants.SDCARD_IMG_PATH + "tmep2.jpg";
					timgiv = madiv2;
					x = 1;
					mCustomImageDialog.show();
				}
				break;


			case R.id.a_r_iv2_de:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv2_de");
				imgs[1] = null;
				madiv2.setImageResource(R.drawable.a_fb_add);
				cciv2 = true;
				mdeiv2.setVisibility(View.INVISIBLE);
				break;

			case R.id.a_r_iv3_rl:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv3_rl");
				if(cciv3)
				{
					timg = CTConstants.SDCARD_IMG_PATH + "tmep3.jpg";
					timgiv = madiv3;
					x = 2;
					mCustomImageDialog.show();
				}
				break;


			case R.id.a_r_iv3_de:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv3_de");
				imgs[2] = null;
				madiv3.setImageResource(R.drawable.a_fb_add);
				cciv3 = true;
				mdeiv3.setVisibility(View.INVISIBLE);
				break;

			case R.id.a_r_iv4_rl:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv4_rl");
				if(cciv4)
				{
					timg = CTConstants.SDCARD_IMG_PATH + "tmep4.jpg";
					timgiv = madiv4;
					x = 3;
					mCustomImageDialog.show();
				}
				break;


			case R.id.a_r_iv4_de:
				mApplicationUtil.ToastKaihatsu(mContext, "a_r_iv4_de");
				imgs[3] = null;
				madiv4.setImageResource(R.drawable.a_fb_add);
				cciv4 = true;
				mdeiv4.setVisibility(View.INVISIBLE);
				break;
				
			case R.id.a_fbtlz_nret:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_nret");
				
				// Sends the current body so the editor starts from it; 10070 matches the case in
				// onActivityResult.
				Intent intent = new Intent(mContext,InputActivity.class);
				intent.putExtra("content",strcontent);
				startActivityForResult(intent, 10070);
				break;
				
			case R.id.a_fbtlz_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_okbtn");

				// Only the title is trimmed; the body is taken as typed, and each must pass
				// CommonUtil.isNull before submitting.
				strtitle = mbtet.getText().toString().trim();
				strcontent = mnret.getText().toString();
				
				if (CommonUtil.isNull(strtitle))
				{
					mApplicationUtil.ToastShow(mContext, "请输入标题！");
					break;
				}

				if (CommonUtil.isNull(strcontent))
				{
					mApplicationUtil.ToastShow(mContext, "请输入内容！");
					break;
				}
				
				TLZFBListRunnable();
				break;
			}
		}
	};
	
	@Override
	protected void onResume()
	{
		// Runs before super.onResume; the body field is refilled from strcontent so text from
		// InputActivity or an earlier visit appears.
		CittonActivity.ShowExitDialog = false;
		mnret.setText(strcontent);
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// Both dialogs are hidden and dismissed before the activity is torn down.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		mCustomImageDialog.hide();
		mCustomImageDialog.dismiss();
		super.onDestroy();
	}
		
	/**
	 * The runnable and its callback are built once and reused; its request fields are reassigned
	 * on every submission.
	 */
	private void TLZFBListRunnable()//发布至TLZ
	{
		if (!mPLock)
		{
			mPLock = true;
			mCustomProgressDialog.show();
			if (null == mTLZFBLRunnable)
			{
				mTLZFBLRunnable = new TLZFBListRunnable(new IRefreshUIContainer()
				{
					@Override
					public void refreshUI(Message msg)
					{
						// what 1 means the post succeeded and the activity finishes with
						// RESULT_OK; any other what shows msg.obj as the message. Either way the
						// progress dialog hides and the lock clears.
						switch (msg.what)
						{
						case 1:// 发布
							mApplicationUtil.ToastShow(mContext,"发布成功！");
							strcontent = null;
							finish(RESULT_OK , getIntent());
							break;
	
						default:
							mApplicationUtil.ToastShow(mContext,msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mPLock = false;
					}
				});
			}
			
			// If the login check fails, no thread starts, so the lock and progress dialog are
			// undone here.
			if(ManageData.cheakIsLogin(mContext))
			{
				mTLZFBLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTLZFBLRunnable.rgid = strgid;
				mTLZFBLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTLZFBLRunnable.rcontent = strcontent;
				mTLZFBLRunnable.rtitle = strtitle;
				mTLZFBLRunnable.rimgs = imgs;
				
				new Thread(mTLZFBLRunnable).start();
			}
			else
			{
				mPLock = false;
				mCustomProgressDialog.hide();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// A picked image's content Uri goes to the crop, which reports back under request 4.
		case 2:
			if (resultCode == RESULT_OK)
			{
				CommonUtil.startPhotoZoom(TLZFBActivity.this , 4 , data.getData() , 0 , 0);
			}
			break;

		// A camera shot saved under SDCARD_IMG_PATH as mTempName goes to the same crop.
		case 3:
			if (resultCode == RESULT_OK)
			{
				File temp = new File(CTConstants.SDCARD_IMG_PATH + mTempName);
				CommonUtil.startPhotoZoom(TLZFBActivity.this , 4 , Uri.fromFile(temp) , 0 , 0);
			}
			break;
			
		case 4:// 拍照选取图片获取
			if (resultCode == RESULT_OK)
			{
				// Works only if the crop left CommonUtil.mTempImageUri set; the cropped temp image
				// is turned into an ImageObject using the slot's file name, shown in the tapped
				// ImageView, and its path is stored at imgs[x].
				if (CommonUtil.mTempImageUri != null)
				{
                	ImageObject imgobj = CommonUtil.getImageObject(CTConstants.SDCARD_IMG_CUT_TEMP , timg);
                	ImgGetUtil.addPostImageObject(imgobj);
                	ImgGetUtil.setBitmapImageView(imgobj.oImgBitmap , timgiv);
                	imgs[x] = imgobj.oPath;
                	
                	// x picks which slot to mark filled; e.g. x 2 sets cciv3 false and shows
                	// mdeiv3.
                	switch(x)
                	{
                	case 0:
                		cciv1 = false;
                		mdeiv1.setVisibility(View.VISIBLE);
                		break;
                	case 1:
                		cciv2 = false;
                		mdeiv2.setVisibility(View.VISIBLE);
                		break;
                	case 2:
                		cciv3 = false;
                		mdeiv3.setVisibility(View.VISIBLE);
                		break;
                	case 3:
                		cciv4 = false;
                		mdeiv4.setVisibility(View.VISIBLE);
                		break;
                	}
                	
                	mCustomImageDialog.hide();
				}
			}
			else
			{
				// A cancelled crop returns early, leaving the slot unchanged and the image dialog
				// open, and skips super.onActivityResult.
				return;
			}
			break;
			
		case 10070:
			if(resultCode == RESULT_OK)
			{
				// Stores the edited text in strcontent as well as the field, so onResume shows it
				// later.
				strcontent = data.getStringExtra("content");
				mnret.setText(strcontent);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
