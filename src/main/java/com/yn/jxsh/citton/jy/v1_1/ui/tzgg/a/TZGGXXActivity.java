/*
 * Shows the detail screen of one notice, identified by the "anId" intent extra. It fetches the
 * notice on a worker thread, fills in the title, department, date, body, attachments, notes and
 * yes/no reply controls, and then lets the user comment, mark the notice pending or done, reply to
 * a meeting or activity, favourite it into a group, download attachments and hear it read aloud.
 * Every server call follows one pattern: a boolean lock blocks re-entry, the runnable is built
 * once with a callback, login is checked, parameters are copied from ManageData.mConfigObject, and
 * the runnable starts on a new Thread whose callback updates the UI and clears the lock. The
 * fields status, strreadFlg/lastReadFlg, fid, fileobj and items are shared between the click
 * handlers and these callbacks. Read-aloud splits the text into 200-character chunks and chains
 * them through the Handler hand and the iru callback.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OShosaiObject;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.AndroidFileUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.DialogUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomViewPager;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.ZhuanFatzActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.FileDownloadAcitivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.r.GUserFolderListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.r.CreateGroupRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad.FlDialogAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.GetShosaiRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.JSJJRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.RemoveScRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGSCRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGSPLRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGG_CLRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGG_FZRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.s.MyBroadcastReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited members mContext, mApplicationUtil, mCustomProgressDialog and mUseDP. It also
 * uses the static BaseActivity.mSpeechSynthesizer, which is shared with other activities rather
 * than owned by this screen.
 */
public class TZGGXXActivity extends BaseActivity {

				private String stranId = null;// 消息ID
				/**
				 * 0 means not favourited and 1 means favourited. It is first set from getFavFlg()
				 * by the detail load, then changed by the favourite, create-group and remove
				 * callbacks. The "more" popup reads it to decide whether its favourite item adds
				 * or removes.
				 */
				private int status = 0;// 是否收藏
				/**
				 * Copied into r_type by TZGGCLRunnable, so it must be assigned before that method
				 * is called, as the tg_db and tg_bj cases do.
				 */
				private String type = null;// 处理代办还是办结（2：代办，3：办结）
				/**
				 * Start date string from getStartDate(); ATimeUtil.strToLong parses it when the
				 * user accepts the reminder dialog.
				 */
				private String time = null;// 开会时间
    private String fid;// 收藏分类ID
    /**
     * Written by setNo, setYes and setNoYes, and set optimistically by the reply buttons.
     * JSJJRunnable sends it to the server as rreadFlg.
     */
    private String strreadFlg = null;// 是否参加/状态（0：拒绝 1：未参加 2：参加）
    /**
     * Holds the choice made before an optimistic change, so the failure branch of the JSJJRunnable
     * callback and the login-failure path can put the old state back.
     */
    private String lastReadFlg = null;// 提交前的状态
				private String strreason = null;// 拒绝理由
				private LayoutInflater layoutInflater = null;
				private PopupWindow popupWindow = null;
				private View popupWindow_view = null;
				private LinearLayout myydztll = null;// 我要已读通
				private View myydztv = null;// 我要已读通前视图
				private ImageView msciv = null;
				private TextView mydnubtv = null;// 已读人数
				private TextView mwdnubtv = null;// 未读人数
				private TextView msctv = null;
				private TextView mPLNubtv = null;// 评论数
				private TextView mTitletv = null;// 标题
				private LinearLayout mYesOrNoll = null;// 是否参加/状态
				private ImageView mNoiv = null;
				private ImageView mYesiv = null;
				private View mcontent = null;
				private View mPLRL = null;// 评论
				private TextView timeTv = null;// 时间
				private TextView mYesNotv = null;
				private TextView mNotv = null;
				private TextView mYestv = null;
				private TextView mTimetv = null;// 发布日期
				private TextView mConttv = null;// 内容
				private TextView mBMtv = null;// 部门
				private EditText mPLet = null;
				private CustomViewPager mCustomViewPager = null;
				private View mPLLL = null;// 评论
				/**
				 * refreshData runs again after every successful comment reload. This flag makes
				 * sure attachments, images and notes are added only on the first run, so their
				 * views are not appended twice.
				 */
				private boolean isInit = false;
				private List<ImageView> views = null;
				private LinearLayout mfilell = null;
				private RelativeLayout mimrl = null;
				private LinearLayout mbzll = null;// 备注
				private TZGGSPLRunnable mTZGGSPLRunnable = null;// 评论请求
				private TZGG_CLRunnable mTZGG_CLRunnable = null;// 待办请求
				/**
				 * Shared by both the comment request and the pending/done request. While either
				 * one is running, the other cannot start.
				 */
				private boolean mTZGGSPLLock = false;// 评论锁
				private String strcontent = null;// 评论内容
				private GetShosaiRunnable mGSRunnable = null;
				private boolean mGSLock = false;
				private JSJJRunnable mJSJJRunnable = null;
				private boolean mJSJJLock = false;
				private TZGGSCRunnable mTZGGSCRunnable = null;
				private boolean mTZGGSCLock = false;
				private FlDialogAdapter adapter = null;
				private AlertDialog dialog = null;// 创建收藏对话框
				private AlertDialog createFLDialog = null;
				private TZGG_FZRunnable mTZGGFZRunnable = null;// 收藏分组请求
					private CreateGroupRunnable mCreateGroupRunnable = null;// 创建分组请求
					private RemoveScRunnable mRemoveScRunnable = null;// 移除收藏
					private boolean mTZGGFZLock = false;
				private boolean mCreateGroupLock = false;
				private boolean mRemoveScLock = false;
				private String sharemsg = null; 
				private String sharetitle = null; 
				private String speakmsg = null; 
				private View ll_select = null;
				private View ll_s_zf = null;
				OnItemClickListener onItem = new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					}
				};
				
				/**
				 * Example with the current time at 9:00: a 10:00 meeting is more than ten minutes
				 * away, so an alarm is set for 9:50. A 9:05 meeting falls inside the ten-minute
				 * window and only shows the "coming soon" toast. An 8:30 meeting shows the "time
				 * has passed" toast.
				 */
				private void insertTime(long ltime){
					if (ltime>System.currentTimeMillis()+10*60*1000) {//在十分钟前提醒
						myNotify(ltime-10*60*1000);
					}else if (ltime<System.currentTimeMillis()) {
						Toast.makeText(TZGGXXActivity.this, "时间已过", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(TZGGXXActivity.this, "时间马上就到，请提前准备", Toast.LENGTH_SHORT).show();
					}
				}
				// 设置闹钟，到时发送广播提醒
				private void myNotify(long t) {
					Intent intent = new Intent(this, MyBroadcastReceiver.class);
					// The request code is the notice id's hash, so each notice gets its own
					// PendingIntent. Setting a new reminder for the same notice replaces its
					// earlier alarm instead of adding a second one.
					PendingIntent sender = PendingIntent.getBroadcast(this, stranId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
					// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm
					// fires.
					alarm.set(AlarmManager.RTC_WAKEUP, t, sender);
					Toast.makeText(this, "已加入日程,系统会在  " + ATimeUtil.longTostr(t) + " 提醒您", Toast.LENGTH_LONG).show();
				}
				/**
				 * Becomes true only after the first detail load succeeds. Until then showPopWindow
				 * refuses to open the menu, because the favourite label depends on status.
				 */
				private boolean firstComplete = false;
				/**
				 * Dispatches clicks by view id for the main screen buttons. It also serves as the
				 * listener for the "new group" button inside the favourite-group dialog.
				 */
				OnClickListener onClick = new OnClickListener() {
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.a_bkll:// 返回按钮
									mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
									finish(0, getIntent());
									break;
								case R.id.a_tzgg_xx_plrl:// 查看评论
									mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_xx_plrl");
									Intent intent = new Intent(mContext, TZGGPLActivity.class);
									intent.putExtra("anId", stranId);
									startActivity(intent);
									break;
								case R.id.a_tzgg_xx_morell:// 更多
									mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_xx_morell");
									showPopWindow();
									break;
								case R.id.a_tzgg_xx_yesll:// 通知-是
									mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_xx_yesll");
									// Ignores the tap when "yes" is already the current answer or
									// a reply request is still running. The previous value goes
									// into lastReadFlg before strreadFlg is set optimistically to
									// "2".
									if (!CommonUtil.strEqualstr2(strreadFlg, "2") && !mJSJJLock) {
										lastReadFlg = strreadFlg;
										strreadFlg = "2";
										// The reminder dialog is shown while the reply request is
										// sent. Its yes/no only decides whether an alarm is
										// scheduled; it has no effect on the request.
										final AlertDialog aDialog=new AlertDialog.Builder(TZGGXXActivity.this).create();
										View mv=getLayoutInflater().inflate(R.layout.dialog_alarm,null);
										OnClickListener onClick=new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												case R.id.yes:
													long ltime=ATimeUtil.strToLong(time);
													insertTime(ltime);
													aDialog.dismiss();
													break;
												case R.id.no:
													aDialog.dismiss();
													break;
												}
											}
										};
										mv.findViewById(R.id.yes).setOnClickListener(onClick);
										mv.findViewById(R.id.no).setOnClickListener(onClick);
										aDialog.setView(mv);
										aDialog.show();
											// JSJJRunnable sets mJSJJLock when it actually starts
											// a thread. If the lock is still false afterwards, the
											// login check failed, so the optimistic "2" is
											// reverted.
											JSJJRunnable();
											if (!mJSJJLock) {
												strreadFlg = lastReadFlg;
											}
									}
									break;
								case R.id.a_tzgg_xx_noll:// 通知-否
									mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_xx_noll");
									// Only opens the reason dialog. The state change and the
									// request happen in showJJPop once a reason has been entered.
									if (!CommonUtil.strEqualstr2(strreadFlg, "0") && !mJSJJLock) {
										showJJPop();
									}
									break;
								case R.id.tg_pl://评论
									// Swaps the action row for the comment input row. The tg_bk
									// case swaps them back.
									ll_select.setVisibility(View.GONE);
									mPLLL.setVisibility(View.VISIBLE);
									break;
									case R.id.tg_zf://转发
										mApplicationUtil.ToastKaihatsu(mContext, "p_tzgg_xx_m_zfll");
										Intent intent_zf=new Intent(mContext,ZhuanFatzActivity.class);
										// mItemObject stays null until refreshData has run with a
										// loaded notice.
										intent_zf.putExtra("mItemObject", mItemObject);
										startActivity(intent_zf);
										break;
										case R.id.tg_db://待办
											Toast.makeText(TZGGXXActivity.this, "等待处理", Toast.LENGTH_SHORT).show();
											// The type field is read by TZGGCLRunnable when it
											// fills r_type, so it has to be set just before the
											// call.
											type = "2";
											TZGGCLRunnable();
										break;
										case R.id.tg_bj://办结
											Toast.makeText(TZGGXXActivity.this, "等待处理", Toast.LENGTH_SHORT).show();
											type = "3";
											TZGGCLRunnable();
										break;

										case R.id.tg_bk://返回
									mPLLL.setVisibility(View.GONE);
									ll_select.setVisibility(View.VISIBLE);
									break;
								case R.id.a_tzgg_xx_pltjtv://添加评论
									mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_xx_pltjtv");
									// getdata returns true when the trimmed input is empty. The
									// request is therefore sent only when text is present, and
									// getdata has already stored that text in strcontent.
									if (!getdata()) {
										TZGGSPLRunnable();
									}
									break;
								case R.id.creategroup://新建分组
									// Closes the group-selection dialog. The create dialog object
									// is created once and reused, but its content view is inflated
									// fresh on every opening.
									dialog.dismiss();
									if (createFLDialog==null) {createFLDialog=new AlertDialog.Builder(TZGGXXActivity.this).create(); }
									View view=getLayoutInflater().inflate(R.layout.dialog_createfz, null);
									createFLDialog.setView(view);
									createFLDialog.show();
									EditText edit=(EditText) view.findViewById(R.id.dialog_create_edit);
									View yes=view.findViewById(R.id.yes);
									yes.setOnClickListener(onCreDialogClick);
									// The name field is stored as the yes button's tag, so
									// onCreDialogClick can read it from the clicked view.
									yes.setTag(edit);
									view.findViewById(R.id.no).setOnClickListener(onCreDialogClick);
									break;
								default:
									break;
								}
							}
						};
						/**
						 * Handles the confirm and cancel buttons of the group-selection dialog.
						 * Confirming requires a group id in fid, which the list's item click sets.
						 */
						OnClickListener onclickDialog =new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_yes:
									// fid is not cleared between openings, so a group picked in an
									// earlier opening of the dialog still counts as selected.
									if (fid==null||"".equals(fid)) {
										Toast.makeText(TZGGXXActivity.this, "请选择收藏的分类", Toast.LENGTH_SHORT).show();
									}else {
										 TZGGSCRunnable();
										 dialog.dismiss();
									}
									break;
								case R.id.dialog_no:
									dialog.dismiss();
									break;
								}
							}
						};
						/**
						 * Handles the create-group dialog. An empty name is rejected with a toast
						 * and the dialog stays open; any other name is passed to createGroup.
						 */
						OnClickListener onCreDialogClick=new OnClickListener() {
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.yes:
									EditText et=(EditText) v.getTag();
									String str=et.getText().toString();
									if (str==null||"".equals(str)) {
										Toast.makeText(TZGGXXActivity.this, "请输入分组名", Toast.LENGTH_SHORT).show();
									}else {
										createGroup(str);
										createFLDialog.dismiss();
									}
									break;
								case R.id.no:
									createFLDialog.dismiss();
									break;
								}
							}
						};
						/**
						 * Check mark of the currently chosen group row. It is hidden when another
						 * row is chosen, so only one mark is visible at a time.
						 */
						private ImageView img=null;
						/**
						 * Handles the items in the "more" popup: the outside area, read aloud,
						 * favourite and read/unread statistics.
						 */
						OnClickListener onPopClick = new OnClickListener() {
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.ll:// 外部区域
									popupWindow.dismiss();
									break;
								case R.id.p_tzgg_xx_m_yyll:// 语音朗读
								mApplicationUtil.ToastKaihatsu(mContext, "p_tzgg_xx_m_yyll");
								speakMsg(sharetitle+speakmsg);
 										popupWindow.dismiss();
									break;
								case R.id.p_tzgg_xx_m_scll:// 收藏
										// A nonzero status removes the favourite directly.
										// Otherwise the group picker opens, and the favourite is
										// added only after a group has been confirmed.
										if (status!=0) {
											removeSc();
											popupWindow.dismiss();
										}else {
											if (dialog == null) {
												dialog = new AlertDialog.Builder(TZGGXXActivity.this).create();
											}
											// The dialog object is reused, but its content is
											// inflated anew each time. The listeners and the
											// adapter therefore have to be attached again on every
											// opening.
											View view=getLayoutInflater().inflate(R.layout.dialog_xzfz, null);
											dialog.setView(view);
											ListView listView=(ListView) view.findViewById(R.id.dialog_listview);
											View createview=view.findViewById(R.id.creategroup);
											createview.setOnClickListener(onClick);
											view.findViewById(R.id.dialog_yes).setOnClickListener(onclickDialog);
											view.findViewById(R.id.dialog_no).setOnClickListener(onclickDialog);
											// The adapter is kept across openings. The group list
											// callback in TZGGFZRunnable writes to it, so it must
											// exist before that request starts.
											if (adapter==null) {
												adapter=new FlDialogAdapter(TZGGXXActivity.this);
											}
											listView.setAdapter(adapter);
											dialog.show();
											listView.setOnItemClickListener(new OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
													if (img!=null) {
														img.setVisibility(View.INVISIBLE);
													}
													// Each row carries its check image under the tag
													// R.id.Adapter_Tag_MyImg and its group id as the
													// plain tag. The chosen id is copied into
													// adapter.fid as well.
													img=(ImageView) v.getTag(R.id.Adapter_Tag_MyImg);
													img.setVisibility(View.VISIBLE);
													fid=(String) v.getTag();
													adapter.fid=fid;
												}
											});
											// The group list is requested again every time the
											// picker opens, and its callback refreshes the
											// adapter.
											TZGGFZRunnable();
											popupWindow.dismiss();
										}
									break;
								case R.id.p_tzgg_xx_m_stll:// 已读未读
								mApplicationUtil.ToastKaihatsu(mContext, "p_tzgg_xx_m_stll");
									Intent intent = new Intent(mContext, TZGGYDWDActivity.class);
									intent.putExtra("anId", stranId);
									startActivity(intent);
									popupWindow.dismiss();
									break;
								}
							}
						};
						/**
						 * The notice last loaded by refreshData, handed to the forward screen.
						 */
						private OShosaiObject mItemObject = null;
						private GUserFolderListRunnable mGUserFolderListRunnable = null;// 文件夹列表请求
						private boolean mGUserFolderListLock = false;// 文件夹列表锁
						private ArrayList<OFileObject> filelist = null;// 文件列表
	/**
	 * Stays empty until the folder list has been loaded. A length of 0 makes an attachment click
	 * fetch the list; later clicks reuse the cached array.
	 */
	String[] items=new String[]{};// 选择文件夹数据
	private String foldername = null;// 选择文件夹名称
	/**
	 * The attachment chosen by the last click. The folder and download dialogs read it when they
	 * build the target path and the download intent.
	 */
	private OImageObject fileobj = null;//选择的文件对象
					// 创建Hand对象
						int speak=0;
					/**
					 * Created while the activity is being constructed on the main thread, so
					 * handleMessage runs there too. It forwards messages to iru, which speakMsg
					 * installs.
					 */
					Handler hand = new Handler() {
						// 重写handleMessage()方法,此方法在UI线程运行
						@Override
						public void handleMessage(Message msg) {
							iru.refreshUI(msg);
						}
					};
				/**
				 * Refreshes the favourite label and icon from status before showing the popup.
				 * This keeps the popup correct after any add or remove has changed status.
				 */
				private void showPopWindow() {
					if (!firstComplete) {
						Toast.makeText(this, "请等待数据加载完成", Toast.LENGTH_SHORT).show();
					} else {
						if (status == 1) {
							msctv.setText("取消收藏");
							msciv.setImageResource(R.drawable.p_tzgg_xx_m_sc_2);
						} else if (status == 0) {
							msctv.setText("收藏");
							msciv.setImageResource(R.drawable.p_tzgg_xx_m_sc_1);
						}
						// The x offset is -60 times mUseDP. With mUseDP at 2.0, for example, the
						// popup opens 120 pixels to the left of the "more" button.
						popupWindow.showAsDropDown(findViewById(R.id.a_tzgg_xx_morell), -(int) (60.0 * mUseDP), 0);
					}
				}
				/**
				 * Removes the favourite and sets status back to 0 on success. The lock and the
				 * progress dialog are released on success, on failure and when the user is not
				 * logged in.
				 */
				private void removeSc() {
							if (!mRemoveScLock) {
								mRemoveScLock = true;
									mCustomProgressDialog.show();
								// 创建请求对象
								if (mRemoveScRunnable == null) {
									mRemoveScRunnable = new RemoveScRunnable(new IRefreshUIContainer() {
										public void refreshUI(Message msg) {
											switch (msg.what) {
											case 1:
												mApplicationUtil.ToastShow(mContext, "以取消收藏");
												mCustomProgressDialog.hide();
												status = 0;
												break;
											default:
												Toast.makeText(TZGGXXActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
												mCustomProgressDialog.hide();
												break;
											}
											mRemoveScLock = false;
										}
									});
								}

								// 判断是否登录
								if (!ManageData.cheakIsLogin(mContext)) {
									mRemoveScLock = false;
										mCustomProgressDialog.hide();
								} else {
									// 传递四个参数
									mRemoveScRunnable.uid = ManageData.mConfigObject.myUid;
									mRemoveScRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
									mRemoveScRunnable.anId = stranId;
									// "0" is the same id that TZGGFZRunnable gives the default
									// group row it inserts at the top of the list.
									mRemoveScRunnable.fid = "0";
									new Thread(mRemoveScRunnable).start();
								}
							}
						}
						/**
						 * Creates a group with the given name for this notice. On success it sets
						 * status to 1 and shows "added to new group"; the lock is released in
						 * every outcome.
						 */
						private void createGroup(final String name) {
							if (!mCreateGroupLock) {
								mCreateGroupLock = true;
									mCustomProgressDialog.show();
								// 创建请求对象
								if (mCreateGroupRunnable == null) {
									mCreateGroupRunnable = new CreateGroupRunnable(new IRefreshUIContainer() {
										public void refreshUI(Message msg) {
											switch (msg.what) {
											case 1:
												mApplicationUtil.ToastShow(mContext, "已添加到新建分组");
												status = 1;
													mCustomProgressDialog.hide();
												break;
											default:
												Toast.makeText(TZGGXXActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
												mCustomProgressDialog.hide();
												break;
											}
											mCreateGroupLock = false;
										}
									});
								}

								// 判断是否登录
								if (!ManageData.cheakIsLogin(mContext)) {
									mCreateGroupLock = false;
										mCustomProgressDialog.hide();
								} else {
									// 传递五个参数
									mCreateGroupRunnable.uid = ManageData.mConfigObject.myUid;
									mCreateGroupRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
									mCreateGroupRunnable.unitId = ManageData.mConfigObject.sUnitId;
									mCreateGroupRunnable.anId = stranId;
									mCreateGroupRunnable.fname = name;
									new Thread(mCreateGroupRunnable).start();
								}
							}
						}
				/**
				 * Passed to the speech login call. All of its callbacks are empty, so a login
				 * error is not reported anywhere.
				 */
				private SpeechListener loginListener = new SpeechListener() {
					public void onData(byte[] data) // 事件回调接口
					{
					}

					public void onEvent(int code, Bundle obj) // 事件回调接口
					{
					}

					public void onCompleted(SpeechError error) // 事件回调接口
					{
					}
				};
				/**
				 * Drives chunked read-aloud. When a chunk finishes without error, it posts what=1
				 * with arg1 set to the next chunk index; after an error nothing more is queued.
				 */
				private SynthesizerListener mSynListener = new SynthesizerListener() {
					public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

					}

					public void onCompleted(SpeechError error) {
						if (error == null) {
							Message msg = new Message();
							msg.what = 1;
							// Example: when chunk 0 finishes, speak becomes 1 and arg1 is 1, so
							// iru starts chunk 1.
							msg.arg1 = ++speak;
							hand.sendMessage(msg);
						}
					}

					public void onSpeakBegin() {
						CTApplication.getInstance().ToastShow(mContext, "开始播放!");
					}

					public void onSpeakPaused() {
						CTApplication.getInstance().ToastShow(mContext, "暂停播放!");
					}

					public void onSpeakProgress(int arg0, int arg1, int arg2) {
					}

					public void onSpeakResumed() {
						CTApplication.getInstance().ToastShow(mContext, "恢复播放!");
					}
				};
				@Override
				public void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					// Sets up the shared speech synthesizer before the layout is inflated. It only
					// touches speech objects, not views.
					initXunFei(mContext);
					setContentView(R.layout.a_tzgg_xx);
					// 初始化并启动程序
					startCreate();
				}
				/**
				 * Asks for a refusal reason and rejects an empty one. With a reason, it saves the
				 * old answer, sets strreadFlg to "0" and sends the request, using the same
				 * revert-on-login-failure check as the yes path.
				 */
				protected void showJJPop() {
					final EditText inputServer = new EditText(mContext);
					inputServer.setBackgroundColor(Color.rgb(255, 255, 255));
					DialogUtil.getINTERNAL().showEditText(mContext, "请输入拒绝理由！", inputServer, "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									strreason = inputServer.getText().toString();
									if (CommonUtil.isNull(strreason)) {
										mApplicationUtil.ToastShow(mContext, "请认真输入拒绝理由！");
									} else {
										lastReadFlg = strreadFlg;
										strreadFlg = "0";
										JSJJRunnable();
										if (!mJSJJLock) {
											strreadFlg = lastReadFlg;
										}
										dialog.dismiss();
									}
								}
							}, "取消", null);
				}
				/**
				 * 启动
				 */
				private void startCreate() {
					// The order matters. initVar sets stranId and layoutInflater, initView uses
					// layoutInflater to build the popup, and loadData sends stranId.
					initVar();// 初始化
					initView();// 初始化界面
					loadData();// 加载数据
				}// end startCreate()

				/*
				 * 初始化
				 */
				private void initVar() {
					CustomProgressDialog.setBackCanncel(false);
					layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// stranId is null if the extra is missing. It is later sent in every request
					// and its hash is used as the alarm's request code.
					stranId = getIntent().getStringExtra("anId");// 取消息ID
				}// end initVar()
				/*
				 * 初始化界面
				 */
				private void initView() {
					findViewById(R.id.a_bkll).setOnClickListener(onClick);
					mcontent = findViewById(R.id.content);
					// The content stays invisible until refreshData receives a loaded notice, so
					// the empty layout is never shown.
					mcontent.setVisibility(View.INVISIBLE);
					mPLRL = findViewById(R.id.a_tzgg_xx_plrl);
					timeTv = (TextView) findViewById(R.id.ggxq_time);
					mPLLL = findViewById(R.id.a_tzgg_xx_plll);
					mPLRL.setOnClickListener(onClick);
					findViewById(R.id.a_tzgg_xx_morell).setOnClickListener(onClick);
					mYesNotv = (TextView) findViewById(R.id.a_tzgg_xx_yntv);
					mNotv = (TextView) findViewById(R.id.a_tzgg_xx_notv);
					mYestv = (TextView) findViewById(R.id.a_tzgg_xx_yestv);
					mPLNubtv = (TextView) findViewById(R.id.a_tzgg_xx_plnubtv);
					mTitletv = (TextView) findViewById(R.id.a_tzgg_xx_titletv);// 标题
					mBMtv = (TextView) findViewById(R.id.a_tzgg_xx_bmtv);
					mTimetv = (TextView) findViewById(R.id.a_tzgg_xx_timetv);
					mConttv = (TextView) findViewById(R.id.a_tzgg_xx_conttv);// 内容
					findViewById(R.id.a_tzgg_xx_yesll).setOnClickListener(onClick);
					mYesiv = (ImageView) findViewById(R.id.a_tzgg_xx_yesiv);
					findViewById(R.id.a_tzgg_xx_noll).setOnClickListener(onClick);
					mNoiv = (ImageView) findViewById(R.id.a_tzgg_xx_noiv);
					mYesOrNoll = (LinearLayout) findViewById(R.id.a_tzgg_xx_yesornoll);// 是否参加
					mPLet = (EditText) findViewById(R.id.a_tzgg_xx_plet);// 评论输入框
					findViewById(R.id.a_tzgg_xx_pltjtv).setOnClickListener(onClick);
					mCustomViewPager = (CustomViewPager) findViewById(R.id.common_viewpager);
					mfilell = (LinearLayout) findViewById(R.id.a_s_filell);
					mimrl = (RelativeLayout) findViewById(R.id.common_viewpagerll);
					mbzll=(LinearLayout) findViewById(R.id.a_s_bzll);
					ll_select = findViewById(R.id.a_tzgg_xx_tgxx);
						findViewById(R.id.tg_bk).setOnClickListener(onClick);
						ll_s_zf = findViewById(R.id.tg_zf);
					ll_s_zf.setOnClickListener(onClick);
					// Users whose myAuth is "3" get a disabled forward button. refreshData also
					// hides the read/unread entry for them.
					if (CommonUtil.strEqualstr2(ManageData.mConfigObject.myAuth,"3")) {
						ll_s_zf.setEnabled(false);
					}
					findViewById(R.id.tg_bj).setOnClickListener(onClick);
					findViewById(R.id.tg_db).setOnClickListener(onClick);
					findViewById(R.id.tg_pl).setOnClickListener(onClick);
					// 弹出popu
					popupWindow_view = layoutInflater.inflate(R.layout.p_tzgg_xx_more, null, true);
					popupWindow_view.findViewById(R.id.p_tzgg_xx_m_yyll).setOnClickListener(onPopClick);
					popupWindow_view.findViewById(R.id.p_tzgg_xx_m_scll).setOnClickListener(onPopClick);
					myydztll = (LinearLayout) popupWindow_view.findViewById(R.id.p_tzgg_xx_m_stll);
					myydztv = popupWindow_view.findViewById(R.id.p_tzgg_xx_m_linev);
					myydztll.setOnClickListener(onPopClick);
					msciv = (ImageView) popupWindow_view.findViewById(R.id.p_tzgg_xx_m_sciv);
					mydnubtv = (TextView) popupWindow_view.findViewById(R.id.p_tzgg_xx_m_st_ydtv);
					mwdnubtv = (TextView) popupWindow_view.findViewById(R.id.p_tzgg_xx_m_st_wdtv);
					msctv = (TextView) popupWindow_view.findViewById(R.id.p_tzgg_xx_m_sctv);
					if (status!=0) {
						msctv.setText("取消收藏");
						msciv.setImageResource(R.drawable.p_tzgg_xx_m_sc_2);
					}
					// Because the popup is focusable and outside-touchable with a background
					// drawable, a touch outside it or the back key closes it.
					popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
				}// end initView()
				/*
				 * 加载数据
				 */
				private void loadData() {
					GetShosaiRunnable();
				}// end loadData()
				
				/**
				 * Loads the notice details. On success it derives status from getFavFlg() ("0"
				 * gives 0, anything else gives 1), sets firstComplete and calls refreshData; on
				 * failure it shows msg.obj as text. It also runs again after every successful
				 * comment.
				 */
				private void GetShosaiRunnable() {
					if (!mGSLock) {
						mGSLock = true;
							mCustomProgressDialog.show();
						// 创建请求对象
						if (mGSRunnable == null) {
							mGSRunnable = new GetShosaiRunnable(new IRefreshUIContainer() {
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										OShosaiObject os=(OShosaiObject) msg.obj;
										if (CommonUtil.strEqualstr2(os.getFavFlg(), "0")) {
											status = 0;
										} else {
											status = 1;
										}
										firstComplete = true;
										refreshData(os);
										break;
									default:
										mApplicationUtil.ToastShow(mContext, msg.obj.toString());
										break;
									}
										mCustomProgressDialog.hide();
									mGSLock = false;
								}
							});
						}

						// 判断是否登录
						if (!ManageData.cheakIsLogin(mContext)) {
							mGSLock = false;
								mCustomProgressDialog.hide();
						} else {
							// 传递三个参数
							mGSRunnable.ruid = ManageData.mConfigObject.myUid;
							mGSRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
							mGSRunnable.ranId = stranId;
							// 启动线程
							new Thread(mGSRunnable).start();
						}
					}

				}
				/**
				 * Fills the whole screen from a loaded notice and ignores null. It is safe to call
				 * repeatedly, because the only parts that add views are guarded by isInit.
				 */
				protected void refreshData(OShosaiObject obj) {
					if (obj != null) {
							mItemObject = obj;
						mcontent.setVisibility(View.VISIBLE);
						timeTv.setVisibility(View.INVISIBLE);
						// Hides the image area when there are no attachments at all.
						// setCustomViewPager also hides it when attachments exist but none of them
						// is an image.
						if (CommonUtil.listIsNull(obj.getFile())) {
							mimrl.setVisibility(View.GONE);
						}
						// 判断是否允许评论
							if (!CommonUtil.strEqualstr2(obj.getAssessFlg(), "1")) {
							mPLRL.setVisibility(View.INVISIBLE);
							mPLLL.setVisibility(View.GONE);
						} 
						sharetitle=obj.getTitle();
						speakmsg=obj.getContent();
						sharemsg =obj.getTitle()+"("+obj.getGname()+")　欢迎免费使用示例.信达通知公告APP，构建属于您自己内部的通知平台。";
						mTitletv.setText(obj.getTitle());
						mBMtv.setText(obj.getGname());
						mTimetv.setText(obj.getCrtTime());
						mConttv.setText(obj.getContent());
						String temp = obj.getAssessCnt();
						int inttemp = CommonUtil.objectToInteger(temp, 0);
						// Example: "120" shows "99+", while "5" shows "5". The 0 passed to
						// objectToInteger is the fallback value, and in that case the original
						// text is shown as is.
						mPLNubtv.setText((inttemp > 99) ? "99+" : temp);
						if (!isInit) {
							isInit = true;
							setCustomViewPager(mCustomViewPager, obj);
							setBeiZhu(obj);
						}
						// Types "3" and "4" get the yes/no reply row and a time line labelled as
						// meeting or activity. The server's opFlg then selects the drawn state:
						// "0" is no, "2" is yes, and anything else is no choice.
						if (CommonUtil.strEqualstr2(obj.getType(), "3")||CommonUtil.strEqualstr2(obj.getType(), "4")) {//回复
									mYesOrNoll.setVisibility(View.VISIBLE);
									time=obj.getStartDate();
									timeTv.setVisibility(View.VISIBLE);
									if (CommonUtil.strEqualstr2(obj.getType(), "3")) {
										timeTv.setText("会议时间："+time);
									}else if (CommonUtil.strEqualstr2(obj.getType(), "4")) {
										timeTv.setText("活动时间："+time);
									}
							if (CommonUtil.strEqualstr2(obj.getOpFlg(), "0")) {
								setNo();
							} else if (CommonUtil.strEqualstr2(obj.getOpFlg(), "2")) {
								setYes();
							} else {
								setNoYes();
							}
						} else {
							mYesOrNoll.setVisibility(View.GONE);
						}
						// The read/unread entry and its divider are hidden for auth "3" users and
						// for anyone who is not the publisher.
						if (CommonUtil.strEqualstr2(ManageData.mConfigObject.myAuth, "3")) {
						myydztll.setVisibility(View.GONE);
						myydztv.setVisibility(View.GONE);
					}else if (!CommonUtil.strEqualstr2(ManageData.mConfigObject.myUid, obj.getPubUid())) {
						myydztll.setVisibility(View.GONE);
						myydztv.setVisibility(View.GONE);
					}
						mwdnubtv.setText("未阅"+obj.getUnRead()+"人");
						mydnubtv.setText("已阅"+obj.getRead()+"人");
					}
				}
				/**
				 * Expects the note to be a JSON array of objects with the keys userName, time and
				 * note, and appends one row per element. A JSONException stops the loop, but rows
				 * added before it stay on screen.
				 */
				private void setBeiZhu(OShosaiObject obj){
					String notestr = obj.getNote();
					if (!CommonUtil.isNull(notestr)) {
						JSONArray listary;
						try {
							listary = new JSONArray(notestr);
							for (int i = 0; i < listary.length(); i++) {
								View bzview=LayoutInflater.from(mContext).inflate(R.layout.add_tzgg_bz, null);
								TextView nametv=(TextView) bzview.findViewById(R.id.add_tzgg_bz_name_tv);
								TextView timetv=(TextView) bzview.findViewById(R.id.add_tzgg_bz_time_tv);
								TextView conttv=(TextView) bzview.findViewById(R.id.add_tzgg_bz_cont_tv);
								JSONObject itemJson = listary.optJSONObject(i);
								nametv.setText(itemJson.get("userName").toString());
								timetv.setText(itemJson.get("time").toString());
								conttv.setText(itemJson.get("note").toString());
								mbzll.addView(bzview);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				/**
				 * Keeps only the last path segment: "a/b/c.pdf" becomes "c.pdf", and null stays
				 * null.
				 */
				private static String localFileName(String name) {
					return name == null ? null : new File(name).getName();
				}
				/**
				 * Splits the attachments in two. Entries with fileType "2" go into the image
				 * pager; every other entry gets a clickable row in the file list that starts the
				 * folder-and-download flow.
				 */
				private void setCustomViewPager(CustomViewPager vp, OShosaiObject obj) {
					views = new ArrayList<ImageView>();
					int size = obj.getFile().size();
					ArrayList<OImageObject> temp=new ArrayList<OImageObject>();
					for (int i = 0; i < size; i++) {
						final OImageObject imgobj = (OImageObject) obj.getFile().get(i);
						if (CommonUtil.strEqualstr2(imgobj.getFileType(), "2")) {
							temp.add(imgobj);
						} else {
							View fileview=LayoutInflater.from(mContext).inflate(R.layout.add_a_s_file, null);
							TextView filename=(TextView) fileview.findViewById(R.id.add_a_s_file_nametv);
							// While the rows are built, fileobj ends up holding the last non-image
							// attachment. Each click reassigns it from the captured imgobj, so the
							// dialogs always act on the row that was clicked.
							fileobj=imgobj;
							filename.setText(fileobj.getFileName());
							fileview.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 记录当前点击的文件
									fileobj=imgobj;
									mApplicationUtil.ToastKaihatsu(mContext, " "+fileobj.getFileName());
									// The first click triggers the folder list request, whose
									// callback shows the picker itself. Later clicks show the
									// cached items immediately.
									if (items.length==0) {
										GUserFolderListRunnable();
									}else{
										DialogUtil.getINTERNAL().showList(mContext, R.string.BCDNL_Tietle, items, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												foldername = items[which];
												// "我的文件" is the root entry that
												// GUserFolderListRunnable inserts at index 0. It
												// maps to a null folder, which means the file is
												// saved directly in the user's own directory.
												if (CommonUtil.strEqualstr2(foldername, "我的文件")) {
													foldername = null;
												}
												// Example for uid "u1", folder "docs" and file
												// "x/c.pdf": SDCARD_MYFILE_PATH + "u1/docs/c.pdf".
												// Without a folder the path is SDCARD_MYFILE_PATH +
												// "u1/c.pdf".
												String  str=CTConstants.SDCARD_MYFILE_PATH+ManageData.mConfigObject.myUid;
												if (!CommonUtil.isNull(foldername)) {
													str+="/"+foldername;
												}
												File tempfile = new File(str + "/" + localFileName(fileobj.getFileName()));
												 String msg = "是否下载 " + fileobj.getFileName() + " ! ";
												// An existing file only changes the prompt wording;
												// downloading is offered either way.
												if (tempfile.exists()) {
													msg = "已存在 " + fileobj.getFileName() + " 是否重新下载！";
												}
												DialogUtil.getINTERNAL().showTwoButton(mContext, "温馨提示", msg, "确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int which) {
														dialogInterface.dismiss();
														Intent intent = new Intent(mContext, FileDownloadAcitivity.class);
														intent.putExtra("fileUrl", fileobj.getFilePath());
														intent.putExtra("fileName", localFileName(fileobj.getFileName()));
														intent.putExtra("foldername", foldername);
														// The request code 10016 is matched in
														// onActivityResult, which reports where the file was
														// saved or that the download failed.
														startActivityForResult(intent, 10016);
													}
												}, "取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int which) {
														dialogInterface.dismiss();
													}
												});
											}
										});
									}
									
								}
							});
							mfilell.addView(fileview);
						}
					}
					// size is reused here for the image count, so the hide check and the loop
					// below cover images only.
					size = temp.size();
					if (size < 1) {
						mimrl.setVisibility(View.GONE);
					}
					String[] str = new String[size];
					for (int i = 0; i < size; i++) {
						ImageView iv = new ImageView(mContext);
						iv.setImageResource(R.drawable.common_loading_w4h3_big_def);
						CTApplication.getManageData();
						// Shows the bundled placeholder first and hands the ImageView to the
						// shared async loader together with the image path.
						ManageData.mAsynImageLoader.showImageAsyn(iv, temp.get(i).getFilePath(), -1, 0);
						views.add(iv);
						str[i] = temp.get(i).getFilePath();
						views.get(i).setScaleType(ScaleType.CENTER_CROP);
					}
					// The pager receives the image views together with their paths, at matching
					// indexes.
					vp.init(mContext, views, str);
				}
				/**
				 * Sends the pending or done action in type for this notice. It shares mTZGGSPLLock
				 * with the comment request, and on success it only shows a toast.
				 */
				private void TZGGCLRunnable() {
					// 判断是否开启线程
					if (!mTZGGSPLLock) {
						mTZGGSPLLock = true;
							mCustomProgressDialog.show();
						// 创建请求对象
						if (mTZGG_CLRunnable == null) {
							mTZGG_CLRunnable = new TZGG_CLRunnable(new IRefreshUIContainer() {
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										mApplicationUtil.ToastShow(mContext, "处理成功！");
										mCustomProgressDialog.hide();
										break;
									default:
										Toast.makeText(TZGGXXActivity.this, "处理失败", Toast.LENGTH_SHORT).show();
										mCustomProgressDialog.hide();
										break;
									}
										mTZGGSPLLock = false;
								}
							});
						}

						// 判断是否登录
						if (!ManageData.cheakIsLogin(mContext)) {
							mTZGGSPLLock = false;
								mCustomProgressDialog.hide();
						} else {
							// 传递四个参数
							mTZGG_CLRunnable.r_uid = ManageData.mConfigObject.myUid;
							mTZGG_CLRunnable.r_loginKey = ManageData.mConfigObject.myLoginKey;
							mTZGG_CLRunnable.r_anId=stranId;
							mTZGG_CLRunnable.r_type = type;
							// 启动线程
							new Thread(mTZGG_CLRunnable).start();
						}
					}
				}
				/**
				 * Posts strcontent as a comment. On success it clears the input and reloads the
				 * details, leaving the progress dialog to the reload, which shows and hides it
				 * again; on failure it hides the dialog here.
				 */
				private void TZGGSPLRunnable() {
					// 判断是否开启线程
					if (!mTZGGSPLLock) {
						mTZGGSPLLock = true;
							mCustomProgressDialog.show();
						// 创建请求对象
						if (mTZGGSPLRunnable == null) {
							mTZGGSPLRunnable = new TZGGSPLRunnable(new IRefreshUIContainer() {
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										mApplicationUtil.ToastShow(mContext, "评论成功！");
										mPLet.setText("");
										strcontent="";
										loadData();
										break;
									default:
										mApplicationUtil.ToastShow(mContext, msg.obj.toString());
										mCustomProgressDialog.hide();
										break;
									}
										mTZGGSPLLock = false;
								}
							});
						}

						// 判断是否登录
						if (!ManageData.cheakIsLogin(mContext)) {
							mTZGGSPLLock = false;
								mCustomProgressDialog.hide();
						} else {
							// 传递四个参数
							mTZGGSPLRunnable.ruid = ManageData.mConfigObject.myUid;
							mTZGGSPLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
							mTZGGSPLRunnable.rcontent=strcontent;
							mTZGGSPLRunnable.ranId=stranId;
							// 启动线程
							new Thread(mTZGGSPLRunnable).start();
						}
					}
				}
				/**
				 * Fetches the user's favourite groups into the adapter and puts ("0", "我的收藏") at
				 * index 0, so the default group is always the first row. adapter must already be
				 * created when the callback runs.
				 */
				private void TZGGFZRunnable() {
					// 判断是否开启线程
					if (!mTZGGFZLock) {
						mTZGGFZLock = true;
							mCustomProgressDialog.show();
						// 创建请求对象
						if (mTZGGFZRunnable == null) {
							mTZGGFZRunnable = new TZGG_FZRunnable(new IRefreshUIContainer() {
								@SuppressWarnings("unchecked")
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										Log.v("ly", "获得分组成功！");
											adapter.mlist=(ArrayList<SCGroup>) msg.obj;
											adapter.mlist.add(0,new SCGroup("0", "我的收藏"));
										adapter.notifyDataSetChanged();
											mCustomProgressDialog.hide();
										break;
									default:
										mApplicationUtil.ToastShow(mContext, "获得分组失败");
											mCustomProgressDialog.hide();
										break;
									}
										mTZGGFZLock = false;
								}
							});
						}

						// 判断是否登录
						if (!ManageData.cheakIsLogin(mContext)) {
							mTZGGFZLock = false;
								mCustomProgressDialog.hide();
						} else {
							// 传递三个参数
							mTZGGFZRunnable.r_uid = ManageData.mConfigObject.myUid;
							mTZGGFZRunnable.r_loginKey = ManageData.mConfigObject.myLoginKey;
							mTZGGFZRunnable.r_uintid = ManageData.mConfigObject.sUnitId;
							// 启动线程
							new Thread(mTZGGFZRunnable).start();
						}
					}
				}


				/**
				 * Stores the trimmed input in strcontent. It returns true when the input is empty,
				 * which blocks sending, and false when there is text.
				 */
				protected boolean getdata() {
					boolean flg = false;
					strcontent = mPLet.getText().toString().trim();
					if (CommonUtil.isNull(strcontent)) {
						mApplicationUtil.ToastShow(mContext, "请输入内容！");
						return flg = true;
					}
					return flg;
				}
				
				/**
				 * Draws the "no choice" state. Like setYes and setNo, it stores the drawable id as
				 * the tag and keeps strreadFlg in step with what is drawn.
				 */
				private void setNoYes() {
					mYesiv.setTag(R.drawable.a_tzgg_xx_ty_1);
					mYesiv.setImageResource(R.drawable.a_tzgg_xx_ty_1);
					mNoiv.setTag(R.drawable.a_tzgg_xx_ty_1);
					mNoiv.setImageResource(R.drawable.a_tzgg_xx_ty_1);
					strreadFlg = "1";
					mNotv.setText("否");
					mYestv.setText("是");
				}
				private void setYes() {
					mYesiv.setTag(R.drawable.a_tzgg_xx_ty_2);
					mYesiv.setImageResource(R.drawable.a_tzgg_xx_ty_2);
					mNoiv.setTag(R.drawable.a_tzgg_xx_ty_1);
					mNoiv.setImageResource(R.drawable.a_tzgg_xx_ty_1);
					strreadFlg = "2";
					mNotv.setText("否");
					mYestv.setText("是(已选)");
				}
				private void setNo() {
					mNoiv.setTag(R.drawable.a_tzgg_xx_ty_2);
					mNoiv.setImageResource(R.drawable.a_tzgg_xx_ty_2);
					mYesiv.setTag(R.drawable.a_tzgg_xx_ty_1);
					mYesiv.setImageResource(R.drawable.a_tzgg_xx_ty_1);
					strreadFlg = "0";
					mNotv.setText("否(已选)");
					mYestv.setText("是");
				}
				/**
				 * Sends strreadFlg and strreason for this notice. On success it redraws from the
				 * sent value; the failure branch restores the earlier state.
				 */
				private void JSJJRunnable() {
					if (!mJSJJLock) {
						mJSJJLock=true;
							mCustomProgressDialog.show();
						// 创建请求对象
						if (mJSJJRunnable == null) {
							mJSJJRunnable = new JSJJRunnable(new IRefreshUIContainer() {
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										if (CommonUtil.strEqualstr2(strreadFlg, "0")) {
											setNo();
										} else if (CommonUtil.strEqualstr2(strreadFlg, "2")) {
											setYes();
										}
										break;
									default:
										mApplicationUtil.ToastShow(mContext, msg.obj.toString());
										// setNo, setYes and setNoYes also write strreadFlg. On
										// failure the drawn choice and strreadFlg therefore both
										// return to the state held before the request.
										if (CommonUtil.strEqualstr2(lastReadFlg, "0")) {
											setNo();
										} else if (CommonUtil.strEqualstr2(lastReadFlg, "2")) {
											setYes();
										} else {
											setNoYes();
										}
										break;
									}
										mCustomProgressDialog.hide();
									mJSJJLock = false;
								}
							});
						}
						// 判断是否登录
						if (!ManageData.cheakIsLogin(mContext)) {
							mJSJJLock = false;
								mCustomProgressDialog.hide();
						} else {
							mJSJJRunnable.ruid = ManageData.mConfigObject.myUid;
							mJSJJRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
							mJSJJRunnable.ranId = stranId;
							mJSJJRunnable.rreadFlg = strreadFlg;
							// strreason is set only by the refusal dialog.
							mJSJJRunnable.rreason = strreason;
							// 启动线程
							new Thread(mJSJJRunnable).start();
						}
					}
				}
				/**
				 * Adds the notice to group fid. Unlike the other requests it shows no progress
				 * dialog, and on success it sets status to 1.
				 */
				private void TZGGSCRunnable() {
					// 判断是否开启线程
					if (!mTZGGSCLock) {
						mTZGGSCLock = true;
						// 创建请求对象
						if (mTZGGSCRunnable == null) {
							mTZGGSCRunnable = new TZGGSCRunnable(new IRefreshUIContainer() {
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										mApplicationUtil.ToastShow(mContext, "收藏成功！");
										status = 1;
										break;
									default:
											mApplicationUtil.ToastShow(mContext, "收藏失败！");
											break;
									}
									mTZGGSCLock = false;
								}
							});
						}

						// 判断是否登录
						if (!ManageData.cheakIsLogin(mContext)) {
							mTZGGSCLock = false;
						} else {
							// 传递四个参数
							mTZGGSCRunnable.ruid = ManageData.mConfigObject.myUid;
							mTZGGSCRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
							mTZGGSCRunnable.ranId = stranId;
							mTZGGSCRunnable.fid = fid;
							// 启动线程
							new Thread(mTZGGSCRunnable).start();
							}
					}

				}

				/**
				 * 获得文件夹列表数据
				 */
				private void GUserFolderListRunnable() {
					// 判断是否开启线程
					if (!mGUserFolderListLock) {
						mGUserFolderListLock = true;
						mCustomProgressDialog.show();
						// 创建请求对象
						if (mGUserFolderListRunnable == null) {
							mGUserFolderListRunnable = new GUserFolderListRunnable(new IRefreshUIContainer() {
								@SuppressWarnings("unchecked")
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										filelist = (ArrayList<OFileObject>) msg.obj;
										ArrayList<String> namelist=new ArrayList<String>();
										for (OFileObject itme : filelist) {
											namelist.add(itme.getOName());
										}
										// Example: folders A and B give items ["我的文件", "A", "B"].
										// Picking index 0 then means the user's root directory.
										namelist.add(0, "我的文件");
										// items is empty at this point, so toArray allocates a new
										// array of the right size. This is why clearing namelist
										// afterwards does not affect items.
										items=namelist.toArray(items);
										CommonUtil.listClear(namelist);
										DialogUtil.getINTERNAL().showList(mContext, R.string.BCDNL_Tietle, items, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												foldername = items[which];
												if (CommonUtil.strEqualstr2(foldername, "我的文件")) {
													foldername = null;
												}
												String str=CTConstants.SDCARD_MYFILE_PATH+ManageData.mConfigObject.myUid;
												if (!CommonUtil.isNull(foldername)) {
													str+="/"+foldername;
												}
												File tempfile = new File(str+"/"+localFileName(fileobj.getFileName()));
												 String msg = "是否下载 " + fileobj.getFileName()+" ！";
												 if (tempfile.exists()) {
													msg = "已存在 " + fileobj.getFileName() + " 是否重新下载！";
												}
												DialogUtil.getINTERNAL().showTwoButton(mContext, "温馨提示", msg, "确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialogInterface, int which) {
																dialogInterface.dismiss();
																Intent intent = new Intent(mContext, FileDownloadAcitivity.class);
																intent.putExtra("fileUrl", fileobj.getFilePath());
																intent.putExtra("fileName", localFileName(fileobj.getFileName()));
																intent.putExtra("foldername", foldername);
																startActivityForResult(intent, 10016);
															}
														}, "取消", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialogInterface, int which) {
																dialogInterface.dismiss();
															}
														});
											}
										});
										break;
									default:
										mApplicationUtil.ToastShow(mContext, msg.obj.toString());
										break;
									}
									mCustomProgressDialog.hide();
									mGUserFolderListLock = false;
								}
							});
						}
						new Thread(mGUserFolderListRunnable).start();
					}
				}
								
					/*
					 * 初始化讯飞有声阅读
					 */
					protected void initXunFei(Context mContext) {
						// Logs in and configures the synthesizer only while the shared static
						// instance is null, so later screens reuse the same instance and its
						// voice, speed and volume.
						if (BaseActivity.mSpeechSynthesizer == null){
							// appid 为在讯飞开放平台申请的应用ID
							SpeechUser.getUser().login(mContext, null, null, "appid=YOUR_IFLYTEK_APPID", loginListener);

							// 创建SpeechSynthesizer对象
							BaseActivity.mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(getApplicationContext());

						// 合成参数设置
							BaseActivity.mSpeechSynthesizer.setParameter("voice_name", "xiaoyan");//设置发音人
							BaseActivity.mSpeechSynthesizer.setParameter("speed", "25");//设置语速
							BaseActivity.mSpeechSynthesizer.setParameter("volume", "80");//设置音量，范围0~100
						}
					};
					/**
					 * 停止朗读
					 */
					public static void stopSpeakMsg() {
						// Static and null-checked, so it can be called even when no synthesizer
						// was ever created.
						if(BaseActivity.mSpeechSynthesizer!=null){
							BaseActivity.mSpeechSynthesizer.stopSpeaking();
						}
					};
					/**
					 * 分段朗读文字（每段200字）
					 * @param msg
					 */
					IRefreshUIContainer iru;
					/**
					 * Example: 450 characters give chunks [0,200), [200,400) and [400,450). Chunk
					 * 0 starts here; completions 1 and 2 start the next chunks, and completion 3
					 * is at least the size, so speak resets and reading stops. Empty text does
					 * nothing, and a new call replaces iru and its chunk list.
					 */
					protected void speakMsg(String msg) {
						if(!CommonUtil.isNull(msg)){
							int strLength=msg.length();
							int length=200;
							final ArrayList<String> strlist = new ArrayList<String>();
							for (int i = 0; i <strLength; i+=length) {
								// The end index is capped at strLength, so the last chunk may be
								// shorter than 200 characters.
								strlist.add(msg.substring(i, i+length<strLength?i+length:strLength));
							}
							 iru=new IRefreshUIContainer() {
								public void refreshUI(Message msg) {
									switch (msg.what) {
									case 1:
										if (msg.arg1>=strlist.size()) {
											speak=0;
											stopSpeakMsg();
										}else{
											BaseActivity.mSpeechSynthesizer.startSpeaking(strlist.get(msg.arg1), mSynListener);
										}
										break;
									default:
										break;
									}
								}
							};
							speak=0;
							BaseActivity.mSpeechSynthesizer.startSpeaking(strlist.get(0), mSynListener);
						}
					};
				@Override
				protected void onResume() {
					// Clears the static flag CittonActivity.ShowExitDialog every time this screen
					// comes to the front.
					CittonActivity.ShowExitDialog=false;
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
						// Releases the progress dialog and stops the shared synthesizer, so
						// reading does not continue after this screen is gone.
						mCustomProgressDialog.hide();
						mCustomProgressDialog.dismiss();
					stopSpeakMsg();
					super.onDestroy();
				}
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	  	 // Handles only request 10016. RESULT_OK reports the saved path from the "file" extra and
	  	 // offers to open it with AndroidFileUtil, and RESULT_CANCELED reports a failed download.
	  	 // Every result still reaches super.
	  	 switch (requestCode) {
	  	 case 10016:
	  		switch (resultCode) {
	  		case Activity.RESULT_OK:
	  			mApplicationUtil.ToastShow(mContext, "文件已保存到 "+data.getStringExtra("file"));
				DialogUtil.getINTERNAL().showTwoButton(mContext, "温馨提示", "是否打开！", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						AndroidFileUtil afu=new AndroidFileUtil();
						afu.openFile(mContext, new File(data.getStringExtra("file")));
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				});
	  			break;
			case Activity.RESULT_CANCELED:
	  			mApplicationUtil.ToastShow(mContext, "文件下载失败！");
	  			break;
	  		}
	  		break;
	  	 }
	  	 super.onActivityResult(requestCode, resultCode, data);
	   }
	}
