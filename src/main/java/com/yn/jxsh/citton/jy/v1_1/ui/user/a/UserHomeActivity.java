/*
 * Shows the signed-in user's profile and lets the user change the avatar, bind a phone, change the
 * password, switch the selected unit or log out. On create it starts a UserHomeRunnable thread.
 * Its callback copies the returned profile into ManageData.mConfigObject, fills the views and
 * builds the unit picker list, then, after a unit switch, fetches authority data with
 * GetAuthRunnable. Each network task is created once and reused, and is guarded by a boolean lock
 * that is set before its thread starts and cleared in its refreshUI callback, with the progress
 * dialog shown and hidden around it. An avatar change goes from gallery or camera to a crop step
 * and then to an upload through UserAvatarRunnable.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OAuthObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUnitObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserHomeObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.DialogUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.u.HomeUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.GetAuthRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserAvatarRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserHomeRunnable;
import com.yn.jxsh.citton.jy.wxapi.DataInfoUtil;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;

import java.io.File;
import java.util.ArrayList;

public class UserHomeActivity extends BaseActivity {
	private ImageView mheadiv = null;
	private TextView mnametv = null;
	private TextView msextv = null;
	private TextView mteltv = null;
	private TextView mbjtv = null;
	private TextView mxxtv = null;

	private UserHomeRunnable mUHRunnable = null;
	/**
	 * True while a profile request is running; further calls return at once until refreshUI clears
	 * it.
	 */
	private boolean mUHLock = false;
	private UserAvatarRunnable mUARunnable = null;
	private boolean mUALock = false;
	/**
	 * Local path of the cropped avatar, set in onActivityResult just before the upload reads it.
	 */
	private String strimg = null;

	/**
	 * GetAuthRunnable fetches only when this is false; it starts true and is set false only when a
	 * unit is picked from the list, so the first profile load skips the authority fetch.
	 */
	private boolean AuthIsOk = true;
	/**
	 * Unit names shown in the picker plus one trailing entry; for i < units.size(), strings[i]
	 * matches units.get(i).
	 */
	private String[] strings = null;
	/**
	 * Index of the current unit's name in strings, recomputed on each picker click.
	 */
	private int swhich = 0;

	private ArrayList<OUnitObject> units = null;

	private GetAuthRunnable mGARunnable = null;
	private boolean mGALock = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_home);
		startCreate();
	}

	/**
	 * The image dialog must exist before initCamera receives it, and the views must be bound
	 * before loadData's callback writes to them.
	 */
	private void startCreate() {
		initVar();
		initView();
		initCamera(this, mCustomImageDialog);
		loadData();
	}

	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		mCustomImageDialog = CustomProgressDialog.createDialog(mContext,
				CustomProgressDialog.ModelType.mAddProductLayout);
	}

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_uh_telll).setOnClickListener(onClick);
		findViewById(R.id.a_uh_xxll).setOnClickListener(onClick);
		findViewById(R.id.a_uh_mmll).setOnClickListener(onClick);
		findViewById(R.id.a_uh_zxll).setOnClickListener(onClick);

		mheadiv = (ImageView) findViewById(R.id.a_uh_hdiv);
		mheadiv.setOnClickListener(onClick);
		mnametv = (TextView) findViewById(R.id.a_uh_natv);
		msextv = (TextView) findViewById(R.id.a_uh_sxtv);
		mteltv = (TextView) findViewById(R.id.a_uh_teltv);
		mbjtv = (TextView) findViewById(R.id.a_uh_bjtv);
		mxxtv = (TextView) findViewById(R.id.a_uh_xxtv);
	}

	private void loadData() {
		UserHomeRunnable();
	}

	/**
	 * Runs the profile request once at a time. The request fields are copied from the config on
	 * every call, so a unit id changed in the picker is sent. A msg.what of 1 carries an
	 * OUserHomeObject; any other value carries a message shown as a toast.
	 */
	private void UserHomeRunnable() {
		if (!mUHLock) {
			mUHLock = true;
			mCustomProgressDialog.show();
			if (mUHRunnable == null) {
				mUHRunnable = new UserHomeRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							OUserHomeObject tempobj = (OUserHomeObject) msg.obj;
							ManageData.mConfigObject.myAvatar = tempobj
									.getAvatar();
							ManageData.mConfigObject.myGender = tempobj
									.getGender();
							ManageData.mConfigObject.myUsername = tempobj
									.getUsername();
							ManageData.mConfigObject.myPhone = tempobj
									.getPhone();
							ManageData.mConfigObject.myUid = tempobj.getUid();
							ManageData.mConfigObject.myGname = tempobj
									.getGname();
							refreshData(tempobj);
							// Runs only after the profile is stored, and does nothing unless
							// AuthIsOk was set false by a unit switch.
							GetAuthRunnable();
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj
									.toString());
							break;
						}
						// Hiding the dialog and releasing the lock happen on both branches, so a
						// failed request can be retried.
						mCustomProgressDialog.hide();
						mUHLock = false;
					}
				});
			}
			mUHRunnable.ruid = ManageData.mConfigObject.myUid;
			mUHRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
			mUHRunnable.runitId = ManageData.mConfigObject.sUnitId;
			new Thread(mUHRunnable).start();
		}
	}

	protected void refreshData(OUserHomeObject obj) {
		CTApplication.getManageData().mAsynImageLoader.showImageAsyn(mheadiv,
				obj.getAvatar(), R.drawable.ic_launcher, 0);
		mnametv.setText(obj.getUsername());
		// Gender "1" shows the first label; any other value shows the second.
		msextv.setText(CommonUtil.strEqualstr2(obj.getGender(), "1") ? "男"
				: "女");
		mteltv.setText(obj.getPhone());
		mbjtv.setText(obj.getGname());
		mxxtv.setText(ManageData.mConfigObject.sUnitName);
		units = obj.getUnit();
		// With exactly one unit, that unit becomes the selected one and overwrites whatever
		// sUnitId and sUnitName held, and the label set two lines above is replaced.
		if (units.size() == 1) {
			ManageData.mConfigObject.sUnitId = units.get(0).getUnitId();
			ManageData.mConfigObject.sUnitName = units.get(0).getUnitName();
			mxxtv.setText(ManageData.mConfigObject.sUnitName);
		}
		// For n units, n+1 entries are built: 2 units give [name0, name1, extra], with the extra
		// at index 2, which equals units.size() and is what the picker tests for.
		if (units.size() >= 1) {
			strings = new String[units.size() + 1];
			for (int i = 0; i < units.size(); i++) {
				strings[i] = units.get(i).getUnitName();
			}
			strings[units.size()] = "更多单位";
		}
		// Persists the profile fields written by the callback together with any automatic unit
		// choice.
		ManageData.mConfigObject.save();
	}

	private void UserAvatarRunnable() {
		if (!mUALock) {
			mUALock = true;
			mCustomProgressDialog.show();
			if (mUARunnable == null) {
				mUARunnable = new UserAvatarRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							CTApplication.getManageData().mAsynImageLoader
									.showImageAsyn(mheadiv, (String) msg.obj,
											R.drawable.ic_launcher, 0);
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj
									.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mUALock = false;
					}
				});
			}
			// The lock and dialog are already set at this point, so the not-logged-in branch has
			// to release both itself.
			if (!ManageData.cheakIsLogin(mContext)) {
				mUALock = false;
				mCustomProgressDialog.hide();
			} else {
				mUARunnable.ravatar = strimg;
				mUARunnable.ruid = ManageData.mConfigObject.myUid;
				mUARunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				new Thread(mUARunnable).start();
			}
		}
	}

	private void GetAuthRunnable() {
		if (!mGALock) {
			if (!AuthIsOk) {
				mGALock = true;
				mCustomProgressDialog.show();
				if (mGARunnable == null) {
					mGARunnable = new GetAuthRunnable(
							new IRefreshUIContainer() {
								@Override
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										OAuthObject temp = (OAuthObject) msg.obj;
										ManageData.mConfigObject.myGid = temp
												.getGid();
										ManageData.mConfigObject.myGname = temp
												.getGname();
										ManageData.mConfigObject.myAuth = temp
												.getAuth();
										mSBDPLock = false;
										ManageData.mConfigObject.save();
										// IsRestUI is set by the picker when a different unit is
										// chosen; in that case the screen closes once the new
										// authority data is saved.
										if (HomeActivity.IsRestUI) {
											finish();
										}
										break;
									default:
										mApplicationUtil.ToastShow(mContext,
												msg.obj.toString());
										break;
									}
									mCustomProgressDialog.hide();
									mGALock = false;
								}
							});
				}
				if (!ManageData.cheakIsLogin(mContext)) {
					mGALock = false;
					mCustomProgressDialog.hide();
				} else {
					mGARunnable.ruid = ManageData.mConfigObject.myUid;
					mGARunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
					mGARunnable.runitId = ManageData.mConfigObject.sUnitId;
					new Thread(mGARunnable).start();
				}
			}
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(0, getIntent());
				break;
			case R.id.a_uh_hdiv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_uh_hdiv");
				mCustomImageDialog.show();
				break;
			case R.id.a_uh_telll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_uh_telll");
				Intent intent = new Intent(mContext, UserSJBD1Activity.class);
				// Request code 10018 is handled in onActivityResult, where an OK result clears
				// user data and opens the login screen.
				startActivityForResult(intent, 10018);
				break;
			case R.id.a_uh_xxll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_uh_xxll");
				if (!CommonUtil.listIsNull(units) && units.size() >= 1) {
					// Finds the current unit's name among the entries; if none matches, swhich
					// keeps its previous value.
					for (int i = 0; i < strings.length; i++) {
						if (CommonUtil.strEqualstr2(strings[i],
								ManageData.mConfigObject.sUnitName)) {
							swhich = i;
							break;
						}
					}

					DialogUtil.getINTERNAL().showList(mContext,
							R.string.User_Home_XZDW, strings,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// the entry after the units opens the unit search
									if (which == units.size()) {
										startActivity(new Intent(mContext,
												UserGKZX1Activity.class));
									} else if (!CommonUtil.listIsNull(units)
											&& units.get(which) != null) {

										if (!CommonUtil
												.strEqualstr2(
														ManageData.mConfigObject.sUnitId,
														units.get(which)
																.getUnitId())) {
											// Set only when the id differs, so picking the unit
											// that is already selected does not close the screen
											// after the authority fetch.
											HomeActivity.IsRestUI = true;
										}

										ManageData.mConfigObject.sUnitId = units
												.get(which).getUnitId();
										ManageData.mConfigObject.sUnitName = strings[which];
										ManageData.mConfigObject.bIsLogin = true;
										ManageData.mConfigObject.save();
										// Must be set false before loadData so that the profile
										// callback runs GetAuthRunnable for the new sUnitId.
										AuthIsOk = false;
										loadData();
									}
								}
							});
				}
				break;
			case R.id.a_uh_mmll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_uh_mmll");
				Intent intent2 = new Intent(mContext, UserXGMMActivity.class);
				startActivityForResult(intent2, 10017);
				break;
			case R.id.a_uh_zxll:
				DialogUtil.getINTERNAL().showTwoButton(mContext, "温馨提示",
						"是否注销！", "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// The LOGOUT flag routes the outcome to onResult below.
								HomeUtil.getInstance().logout(onResult, LOGOUT);
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Flag passed to HomeUtil.logout and matched in onResult to tell which request finished.
	 */
	private final int LOGOUT = 0;
	OnResult onResult = new OnResult() {
		@Override
		public void onResultSuccess(HttpResult result, int flag) {
			switch (flag) {
			case LOGOUT:
				// On success, local user data, DataInfoUtil state and the RLSDKHelper session are
				// cleared; this activity is not finished here.
				ManageData.clearMyData();
				DataInfoUtil.release();
				RLSDKHelper.getInstance().logout(mContext);
				break;
			default:
				break;
			}
		}

		@Override
		public void onResultFailed(HttpResult result, int flag) {
			switch (flag) {
			case LOGOUT:
				Toast.makeText(mContext, "注销失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Cleared before super.onResume, each time this screen comes to the foreground.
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
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * A resultCode of -1 is Activity.RESULT_OK. Codes 2 and 3 both pass their image to the crop
	 * step with request code 4 at 1000 by 1000. Code 4 returns without calling super, while 10017
	 * and 10018 call super themselves and return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// picked from the gallery
		case 2:
			if (resultCode == -1) {
				CommonUtil.startPhotoZoom(this, 4,
						data.getData(), 1000, 1000);
			}
			break;
		// taken with the camera
		case 3:
			if (resultCode == -1) {
				// The camera result is read from the file named SDCARD_IMG_PATH plus mTempName,
				// not from the returned intent.
				File temp = new File(CTConstants.SDCARD_IMG_PATH + mTempName);
				CommonUtil.startPhotoZoom(this, 4,
						Uri.fromFile(temp), 1000, 1000);
			}
			break;
		// cropped image
		case 4:
			if (resultCode == -1) {
				if (CommonUtil.mTempImageUri != null) {
					ImageObject imgobj = CommonUtil
							.getImageObject(CTConstants.SDCARD_IMG_CUT_TEMP,
									CTConstants.SDCARD_IMG_CUT_TEMP);
					ImgGetUtil.addPostImageObject(imgobj);
					ImgGetUtil.setBitmapImageView(imgobj.oImgBitmap, mheadiv);
					// The preview is shown before the upload has finished; strimg must be set
					// before UserAvatarRunnable, which sends it as ravatar.
					strimg = imgobj.oPath;
					UserAvatarRunnable();
					mCustomImageDialog.hide();
				}
				break;
			}
			// Returning here skips the super call at the end for request codes 2, 3 and 4.
			return;
		case 10017:
			switch (resultCode) {
			case -1:
				// Request code 10017 comes from the password screen; an OK result clears user data
				// and sends the user to log in again.
				mApplicationUtil.ToastShow(mContext, "密码修改成功！" + "请重新登录！");
				ManageData.clearMyData();
				startActivity(new Intent(mContext, UserLoginActivity.class));
				finish(0, getIntent());
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			return;
		case 10018:
			switch (resultCode) {
			case -1:
				mApplicationUtil.ToastShow(mContext, "绑定成功！" + "请重新登录！");
				ManageData.clearMyData();
				startActivity(new Intent(mContext, UserLoginActivity.class));
				finish(0, getIntent());
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
