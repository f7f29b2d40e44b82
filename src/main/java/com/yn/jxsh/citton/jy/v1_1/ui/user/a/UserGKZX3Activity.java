/*
 * Third step of the same registration flow. It shows the unit and phone from the previous step,
 * takes a code, and on confirm sends phone, code and unit id to UserGKZX3_2Runnable on a new
 * thread. A 60-second TimeCount starts as soon as the screen loads and keeps the getchecktv label
 * unclickable while it runs. Once it ends, tapping the label reruns UserGKZX3_1Runnable, which
 * restarts the countdown on success. Each runnable has its own lock and is created once. A
 * successful check opens UserGKZX4Activity with request code 100101, and an OK result from it is
 * passed back up.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserZhuCheObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.GetReceiverMess;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserGKZX3_1Runnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserGKZX3_2Runnable;

/**
 * 功能：功课直播注册第三题赋值
 */
public class UserGKZX3Activity extends BaseActivity {
    /** 传递参数 */
    private String strunitName = null;
    private String strunitId = null;
    private String strphone = null;
    /**
     * Holds the trimmed text of myzmet from the last confirm press and is copied to the runnable
     * before each check.
     */
    private String strcd = null;
    /** 页面参数 */
    private EditText mqyet = null;
    private EditText msjet = null;
    private EditText myzmet = null;

    private UserGKZX3_2Runnable mUGKZX3_2Runnable = null;
    private boolean mUGKZX3_2Lock = false;

    /**
     * Starts as a copy of the password, username and gender extras, each null if missing. A
     * successful resend replaces it with msg.obj, and its values are forwarded to
     * UserGKZX4Activity.
     */
    private OUserZhuCheObject mZhuCheObject = null;

    private UserGKZX3_1Runnable mUGKZX3_1Runnable = null;
    /**
     * Kept separate from mUGKZX3_2Lock, so a pending resend blocks only further resends and a
     * pending check blocks only further checks.
     */
    private boolean mUGKZX3_1Lock = false;

    private TextView mGetChecktv = null;
    /**
     * Created in initView and started in loadData, so initView must run first; it is cancelled in
     * onDestroy.
     */
    private TimeCount time = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_user_gkzc3);
        startCreate();
    }

    private void startCreate() {
        initVar();
        initView();
        loadData();
    }

    /**
     * 变量初始化
     */
    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);
        Intent mIntent = getIntent();
        strunitId = mIntent.getStringExtra("unitId");
        strunitName = mIntent.getStringExtra("unitName");
        strphone = mIntent.getStringExtra("phone");

        mZhuCheObject = new OUserZhuCheObject();
        mZhuCheObject.setPassword(mIntent.getStringExtra("password"));
        mZhuCheObject.setUsername(mIntent.getStringExtra("username"));
        mZhuCheObject.setGender(mIntent.getStringExtra("gender"));
    }

    /**
     * 界面初始化
     */
    private void initView() {
        findViewById(R.id.a_bkll).setOnClickListener(onClick);

        Button dlbtn = (Button) findViewById(R.id.a_u_gkzc3_okbtn);
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
        // Same sizing as the previous step: e.g. a width of 1020 gives a height of 1020 * 82 / 564
        // = 148.
        dllp.height = (int) (screenWidth - (20.00 * mUseDP)) * 82 / 564;
        dllp.width = (int) (screenWidth - (20.00 * mUseDP));
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        mqyet = (EditText) findViewById(R.id.a_u_gkzc3_qyet);
        msjet = (EditText) findViewById(R.id.a_u_gkzc3_sjet);
        myzmet = (EditText) findViewById(R.id.a_u_gkzc3_yzmet);

        mqyet.setText(strunitName);
        msjet.setText(strphone);

        mGetChecktv = (TextView) findViewById(R.id.getchecktv);
        mGetChecktv.setOnClickListener(onClick);

        // 60000 ms in total, with a tick every 1000 ms.
        time = new TimeCount(60000, 1000);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The countdown begins at once, so a resend cannot be requested during the first minute on
        // this screen.
        time.start();
        // mode is set to 1 before getOversee is called; the same pair runs again after each
        // successful resend.
        GetReceiverMess.mode = 1;
        GetReceiverMess.getOversee();
    }

    /**
     * 功能：功课直播注册进度2
     */
    private void UserGKZX3_2Runnable() {
        if(!mUGKZX3_2Lock) {
            //如果当前没有上锁，上锁并执行内容
            mUGKZX3_2Lock = true;
            mCustomProgressDialog.show();
            // Built on the first confirm and reused; phone, code and unit id are reassigned before
            // every start.
            if(null == mUGKZX3_2Runnable) {
                mUGKZX3_2Runnable = new UserGKZX3_2Runnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch ((int) msg.what) {
                            case 1:
                                //成功
                                Intent intent = new Intent(mContext, UserGKZX4Activity.class);
                                //密码，用户名，性别
                                if(null != mZhuCheObject) {
                                    intent.putExtra("password", mZhuCheObject.getPassword());
                                    intent.putExtra("username", mZhuCheObject.getUsername());
                                    intent.putExtra("gender", mZhuCheObject.getGender());
                                }
                                intent.putExtra("phone", strphone);
                                intent.putExtra("unitId", strunitId);
                                intent.putExtra("unitName", strunitName);
                                // Uses the same request code as the previous step;
                                // onActivityResult below handles the result from
                                // UserGKZX4Activity.
                                startActivityForResult(intent, 100101);
                                break;
                            default:
                                //返回失败
                                mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                break;
                        }
                        // Hidden and unlocked after both branches, so the confirm button works
                        // again.
                        mCustomProgressDialog.hide();
                        mUGKZX3_2Lock = false;
                    }
                });
            }
            mUGKZX3_2Runnable.rphone = strphone;
            mUGKZX3_2Runnable.rcd = strcd;
            mUGKZX3_2Runnable.runitId = strunitId;

            new Thread(mUGKZX3_2Runnable).start();
        }
    }

    /**
     * 功能：重发验证码
     */
    private void UserGKZX3_1Runnable() {
        if(!mUGKZX3_1Lock) {
            //如果当前没有上锁，上锁并执行内容
            mUGKZX3_1Lock = true;
            mCustomProgressDialog.show();
            if(null == mUGKZX3_1Runnable) {
                mUGKZX3_1Runnable = new UserGKZX3_1Runnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch ((int) msg.what) {
                            case 1:
                                //成功
                                mZhuCheObject = (OUserZhuCheObject) msg.obj;
                                // Restarting the countdown makes the label unclickable again for
                                // another 60 seconds.
                                time.start();
                                GetReceiverMess.mode = 1;
                                GetReceiverMess.getOversee();
                                break;
                            // Code 86003 ends this screen with RESULT_CANCELED, which makes
                            // UserGKZX2Activity clear its phone field.
                            case 86003:
                                mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                finish(Activity.RESULT_CANCELED, getIntent());
                                break;
                            default:
                                //返回失败
                                mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                break;
                        }
                        mCustomProgressDialog.hide();
                        mUGKZX3_1Lock = false;
                    }
                });
            }
            // Uses the phone passed in from the previous step, since this screen never reads msjet
            // back.
            mUGKZX3_1Runnable.rphone = strphone;
            mUGKZX3_1Runnable.runitId = strunitId;

            new Thread(mUGKZX3_1Runnable).start();
        }
    }

    /**
     * 事件监听
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_bkll:
                    //回退
                    mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
                    finish(Activity.RESULT_CANCELED, getIntent());
                    break;
                case R.id.getchecktv:
                    //获取验证码
                    UserGKZX3_1Runnable();
                    break;
                case R.id.a_u_gkzc3_okbtn:
                    //确认
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_gkzc3_okbtn");
                    // Only emptiness is checked before the request is sent.
                    strcd = myzmet.getText().toString().trim();
                    if(CommonUtil.isNull(strcd)) {
                        mApplicationUtil.ToastShow(mContext, "请输入验证码！");
                        break;
                    }
                    UserGKZX3_2Runnable();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the total length of the countdown and countDownInterval the time
         * between onTick calls.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 总时间，计时间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label's text and background and makes it tappable again for a resend.
            mGetChecktv.setText("重新获取");
            mGetChecktv.setBackgroundResource(R.drawable.common_tools_getcheckno_bg);
            mGetChecktv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetChecktv.setClickable(false);
            mGetChecktv.setBackgroundResource(R.drawable.common_tools_getcheckno_bg_hover);
            // Shows whole seconds left, rounded down: 59999 ms shows "59秒" and 1000 ms shows "1秒".
            mGetChecktv.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    /**
     * Activity生命周期
     */
    @Override
    protected void onResume() {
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
        // The timer is cancelled first, so no later tick or finish callback touches mGetChecktv
        // after the screen is gone.
        time.cancel();
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is passed back up. Any other result leaves this screen open with its
        // fields unchanged.
        switch (requestCode) {
            case 100101:
                //100101  跳转  UserGKZX4Activity
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        finish(Activity.RESULT_OK, data);
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
