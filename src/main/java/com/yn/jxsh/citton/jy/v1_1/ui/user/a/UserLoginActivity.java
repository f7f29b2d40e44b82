/*
 * Runs the sign-in screen. The login button checks that the account passes CommonUtil.isNumber and
 * that the password has at least 6 characters, then runs UserLoginRunnable on a new thread. Its
 * callback copies the user fields into ManageData.mConfigObject and saves them. If the user has
 * one unit it is chosen at once; if there are several, a single-choice dialog lets the user pick
 * one. GetAuthRunnable then fetches the group and auth data for the chosen unit, opens
 * HomeActivity and finishes this screen. Each request has a boolean lock, set before the thread
 * starts and cleared in its callback, and the shared progress dialog is shown around it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OAuthObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUnitObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserLoginObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.DialogUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.GetAuthRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserLoginRunnable;

import java.util.ArrayList;

public class UserLoginActivity extends BaseActivity {
	/**
	 * Dialog id shared by showDialog, removeDialog and onCreateDialog.
	 */
	private static final int DIALOG = 3;

	private EditText mzhet = null;
	private EditText mmmet = null;
	private String strphone = null;
	private String strpwd = null;

	private UserLoginRunnable mULRunnable = null;
	/**
	 * True while a login request is running, so extra taps on the button return without starting a
	 * second thread.
	 */
	private boolean mULLock = false;
	private GetAuthRunnable mGARunnable = null;
	private boolean mGALock = false;

	/**
	 * strings[i] is the name of units.get(i), so the index in swhich picks the same entry from
	 * both.
	 */
	private String[] strings = null;// 存放单位名称数组
	private int swhich = 0;// 选择的单位的
	private ArrayList<OUnitObject> units = null;// 单位集合

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_lg);
		startCreate();
	}

	/**
	 * 获取数据
	 */
	protected boolean getdata() {
		// Returns true when the input is invalid and shows a toast; the caller only logs in on
		// false. For example, the password "12345" is rejected because it is shorter than 6
		// characters.
		strphone = mzhet.getText().toString();
		strpwd = mmmet.getText().toString();
		if (!CommonUtil.isNumber(strphone)) {
			mApplicationUtil.ToastShow(mContext, "请输入正确的账号！");
			return true;
		}
		if (CommonUtil.strIsNull(strpwd) || (strpwd.length() < 6)) {
			mApplicationUtil.ToastShow(mContext, "请输入正确的密码！");
			return true;
		}
		return false;
	}

	/****************************************************************
	 * 初始化 多种方法
	 ***************************************************************/
	/*
	 * 开始初始化 控制方法
	 */
	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	/**
	 * 初始化容器参数变量 函数方法
	 */
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);// 设置dialog点击返回键，是否隐藏
	}

	/**
	 * 初始化视图函数
	 */
	private void initView() {
		findViewById(R.id.a_lg_zzjrtv).setOnClickListener(onClick);
		findViewById(R.id.a_lg_wjmmtv).setOnClickListener(onClick);

		Button dlbtn = (Button) findViewById(R.id.a_lg_okbtn);
		LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
		// The width is the screen width minus 20 × mUseDP, and the height keeps an 82:564 ratio
		// using integer maths. For example, screenWidth 1080 and mUseDP 3 give width 1020 and
		// height 1020*82/564 = 148.
		dllp.height = (int) (screenWidth - (mUseDP * 20.0)) * 82 / 564;
		dllp.width = (int) (screenWidth - (mUseDP * 20.0));
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);

		findViewById(R.id.a_lg_sqsstv).setOnClickListener(onClick);

		mzhet = (EditText) findViewById(R.id.a_lg_zhet);
		mmmet = (EditText) findViewById(R.id.a_lg_mmet);
	}

	/**
	 * 加载数据 显示
	 */
	private void loadData() {

	}

	// ************************用户登陆*****************************
	private void UserLoginRunnable() {
		// Lock check; the flag is cleared only at the end of refreshUI.
		if (mULLock) {
			return;
		} else {
			mULLock = true;
			mCustomProgressDialog.show();
			// The runnable and its callback are built once and reused; rphone and rpwd are
			// reassigned before each new Thread runs it.
			if (mULRunnable == null) {
				mULRunnable = new UserLoginRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							Log.v("ly", "------------------------------RESULT_SUCCESS");
							// What 1 is success: the user, key and token fields are stored,
							// myJFTime is reset to 0, myYYKG is set to true, and everything is
							// saved before the unit choice.
							OUserLoginObject tempobj = (OUserLoginObject) msg.obj;
							ManageData.mConfigObject.myAvatar = tempobj.getAvatar();
							ManageData.mConfigObject.myGender = tempobj.getGender();
							ManageData.mConfigObject.myLoginKey = tempobj.getLoginKey();
							ManageData.mConfigObject.myPhone = tempobj.getPhone();
							ManageData.mConfigObject.myUsername = tempobj.getUsername();
							ManageData.mConfigObject.myUid = tempobj.getUid();
							ManageData.mConfigObject.myJFTime = 0;
							ManageData.mConfigObject.myYYKG = true;
							ManageData.mConfigObject.rid = tempobj.getRid();
							ManageData.mConfigObject.rtoken = tempobj.getRtoken();
							ManageData.mConfigObject.subid = tempobj.getSubid();
							ManageData.mConfigObject.subtoken = tempobj.getSubtoken();
							ManageData.mConfigObject.save();
							units = tempobj.getUnit();
							// When the unit list is empty, no unit is chosen and no auth request
							// starts; the user stays on this screen.
							if (!CommonUtil.listIsNull(units)) {
								if (units.size() == 1) {
									ManageData.mConfigObject.sUnitId = units.get(0).getUnitId();
									ManageData.mConfigObject.sUnitName = units.get(0).getUnitName();
									ManageData.mConfigObject.bIsLogin = true;
									ManageData.mConfigObject.save();
									GetAuthRunnable();
								} else if (units.size() > 1) {
									strings = new String[units.size()];
									for (int i = 0; i < units.size(); i++) {
										strings[i] = units.get(i).getUnitName();
									}
									// onCreateDialog runs only on the first showDialog for this
									// id, so the dialog of an earlier login is removed first and
									// the choice goes back to the preselected first item.
									swhich = 0;
									removeDialog(DIALOG);
									showDialog(DIALOG);
								}
							}
							break;
						default:
							// On any other code, msg.obj is shown as text and the stored user data
							// is cleared through ManageData.clearMyData.
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							ManageData.clearMyData();
							break;
						}
						// Runs after either branch, so the lock is always released when a result
						// arrives.
						mCustomProgressDialog.hide();
						mULLock = false;
					}
				});
			}
			mULRunnable.rphone = strphone;
			mULRunnable.rpwd = strpwd;
			new Thread(mULRunnable).start();
		}
	}

	// 获取权限用
	private void GetAuthRunnable() {
		// Separate lock for the auth request, cleared at the end of its callback or by the login
		// check below.
		if (mGALock) {
			return;
		} else {
			mGALock = true;
			mCustomProgressDialog.show();
			if (mGARunnable == null) {
				mGARunnable = new GetAuthRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// On success, the group and auth fields are saved, then HomeActivity
							// is opened and this screen finishes.
							OAuthObject temp = (OAuthObject) msg.obj;
							ManageData.mConfigObject.myGid = temp.getGid();
							ManageData.mConfigObject.myGname = temp.getGname();
							ManageData.mConfigObject.myAuth = temp.getAuth();
							ManageData.mConfigObject.save();
							startActivity(new Intent(mContext, HomeActivity.class));
							finish();
							break;
						default:
							// On failure, the screen stays open with a toast, so the user can try
							// to log in again.
							Log.v("ly", "GetAuthRunnable fail");
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							ManageData.mConfigObject.save();
							mCustomProgressDialog.hide();
							break;
						}
						mGALock = false;
					}
				});
			}
			// If ManageData.cheakIsLogin fails, the lock and progress dialog are reset at once
			// because no thread starts and no callback will clear them.
			if (!ManageData.cheakIsLogin(mContext)) {
				mGALock = false;
				mCustomProgressDialog.hide();
				return;
			}
			// The request parameters come from the config saved just before, so the chosen unit
			// must already be stored.
			mGARunnable.ruid = ManageData.mConfigObject.myUid;
			mGARunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
			mGARunnable.runitId = ManageData.mConfigObject.sUnitId;
			new Thread(mGARunnable).start();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择当前单位");
			// Item 0 is preselected to match swhich = 0, which is set before the dialog is shown.
			builder.setSingleChoiceItems(strings, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Only records the tapped index; nothing is committed until the positive
					// button is pressed.
					swhich = arg1;
				}
			});
			builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Uses swhich to pick both units and strings, stores the chosen unit, marks
					// the session as logged in, and starts the auth request.
					if (!CommonUtil.listIsNull(units)) {
						if (units.get(swhich) != null) {
							ManageData.mConfigObject.sUnitId = units.get(swhich).getUnitId();
							ManageData.mConfigObject.sUnitName = strings[swhich];
							ManageData.mConfigObject.bIsLogin = true;
							ManageData.mConfigObject.save();
							GetAuthRunnable();
						}
					}
				}
			});
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_lg_zzjrtv:// 组织机构登陆
				mApplicationUtil.ToastKaihatsu(mContext, "a_lg_zzjrtv");
				startActivity(new Intent(mContext, UserGKZX1Activity.class));
				break;
			case R.id.a_lg_wjmmtv:// 忘记密码
				mApplicationUtil.ToastKaihatsu(mContext, "a_lg_wjmmtv");
				Intent t = new Intent(mContext, UserZHMM1Activity.class);
				// Request code 10019 is handled in onActivityResult.
				startActivityForResult(t, 10019);
				break;
			case R.id.a_lg_okbtn:// 登陆ok
				// getdata returns true on bad input, so the login runs only when it returns false.
				if (!getdata())
					UserLoginRunnable();
				break;
			case R.id.a_lg_sqsstv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_lg_sqsstv");
				DialogUtil.getINTERNAL().showTwoButton(mContext, "使用声明", "息流为您的企业或机构搭建一个内部手机通知公告平台，基于云服务的公告平台数据安全稳固，欢迎使用。【示例开发组】", "取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(mContext, UserSQActivity.class));
					}
				});
				break;
			}
		}
	};

	/*
	 * Activity自带 回调方法
	 */
	@Override
	protected void onResume() {// 回到程序显示
		// Sets the shared static flag to true each time this screen resumes; the phone-binding
		// screen sets it to false.
		CittonActivity.ShowExitDialog = true;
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
		// Hides and then dismisses the progress dialog before the activity is torn down.
		mCustomProgressDialog.hide();// 取消进度显示
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only RESULT_OK for 10019 shows the success toast; every path still calls super.
		case 10019:
			switch (resultCode) {
			case RESULT_OK:
				mApplicationUtil.ToastShow(mContext, "密码找回成功！请登录！");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
