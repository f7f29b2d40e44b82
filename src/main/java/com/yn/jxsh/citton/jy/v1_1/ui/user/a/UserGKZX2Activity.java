/*
 * Second step of a registration flow. It shows the unit name passed in by Intent, takes a phone
 * number and checks it locally. It then sends the phone and unit id to UserGKZX3_1Runnable on a
 * new thread. The reply comes back through refreshUI: code 1 opens UserGKZX3Activity for result
 * with the phone, the unit and the returned password, username and gender, and any other code
 * shows a toast and clears the phone field. The lock field, the progress dialog and request code
 * 100101 tie the request, its reply and the child screen's result together.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserZhuCheObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserGKZX3_1Runnable;

/**
 * 功能：功课直播注册第二题赋值
 */
public class UserGKZX2Activity extends BaseActivity {
    /** 传递参数 */
    private String strunitName = null;
    /**
     * Read from the Intent's "unitId" extra. It is never shown on screen but goes with every
     * request and is forwarded to the next step.
     */
    private String strunitId = null;
    /** 页面参数 */
    private String strphone = null;
    private EditText mqyet = null;
    private EditText msjet = null;

    private UserGKZX3_1Runnable mUGKZX3_1Runnable = null;
    /**
     * True from the moment a request starts until refreshUI handles its reply; while set, further
     * confirm presses start no new thread.
     */
    private boolean mUGKZX3_1Lock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_user_gkzc2);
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
        // Set in initVar, so it is in place before the request method first shows
        // mCustomProgressDialog.
        CustomProgressDialog.setBackCanncel(false);
        Intent mIntent = getIntent();
        strunitId = mIntent.getStringExtra("unitId");
        strunitName = mIntent.getStringExtra("unitName");
    }

    /**
     * 界面初始化
     */
    private void initView() {
        findViewById(R.id.a_bkll).setOnClickListener(onClick);

        Button dlbtn = (Button) findViewById(R.id.a_u_gkzc2_okbtn);
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
        // Width is the screen width minus 20 * mUseDP, and height is 82/564 of that width; e.g.
        // screenWidth 1080 and mUseDP 3 give width 1020 and height 1020 * 82 / 564 = 148 after
        // integer division.
        dllp.height = (int) (screenWidth - (20.00 * mUseDP)) * 82 / 564;
        dllp.width = (int) (screenWidth - (20.00 * mUseDP));
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        mqyet = (EditText) findViewById(R.id.a_u_gkzc2_qyet);
        msjet = (EditText) findViewById(R.id.a_u_gkzc2_sjet);

        // Only the unit name is prefilled; the phone field stays empty until the user types.
        mqyet.setText(strunitName);
    }

    /**
     * 加载数据
     */
    private void loadData() {
    }

    /**
     * 功能：功课直播注册进度1
     */
    private void UserGKZX3_1Runnable() {
        if(!mUGKZX3_1Lock) {
            //如果当前没有上锁，上锁并执行内容
            mUGKZX3_1Lock = true;
            mCustomProgressDialog.show();
            // The runnable and its callback are built once and reused; only rphone and runitId are
            // reassigned per request.
            if(null == mUGKZX3_1Runnable) {
                mUGKZX3_1Runnable = new UserGKZX3_1Runnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch ((int) msg.what) {
                            case 1:
                                //成功
                                OUserZhuCheObject mZhuCheObject = (OUserZhuCheObject)msg.obj;
                                Intent intent = new Intent(mContext, UserGKZX3Activity.class);
                                intent.putExtra("phone", strphone);
                                intent.putExtra("unitId", strunitId);
                                intent.putExtra("unitName", strunitName);
                                // If msg.obj is null, the password, username and gender extras are
                                // left out, and UserGKZX3Activity then reads them as null.
                                if(null != mZhuCheObject) {
                                    intent.putExtra("password", mZhuCheObject.getPassword());
                                    intent.putExtra("username", mZhuCheObject.getUsername());
                                    intent.putExtra("gender", mZhuCheObject.getGender());
                                }
                                // Request code 100101 is matched in onActivityResult below.
                                startActivityForResult(intent, 100101);
                                break;
                            default:
                                //返回失败
                                mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                // Any code other than 1 clears the phone field, so the number must
                                // be typed again.
                                msjet.setText(null);
                                break;
                        }
                        // The dialog is hidden and the lock released after either branch, so the
                        // next confirm press can start a new request.
                        mCustomProgressDialog.hide();
                        mUGKZX3_1Lock = false;
                    }
                });
            }
            // The fields are set before the thread starts, so the runnable sees the phone just
            // stored in strphone by the click handler.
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
                    // Back leaves with RESULT_CANCELED and the same Intent this screen was started
                    // with.
                    finish(Activity.RESULT_CANCELED, getIntent());
                    break;
                case R.id.a_u_gkzc2_okbtn:
                    //确认
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_gkzc2_okbtn");
                    // Trim removes only outer spaces, so " 13800000000 " passes as 11 characters
                    // while "1380000000" (10) is rejected; only the length is checked, not whether
                    // the characters are digits.
                    strphone = msjet.getText().toString().trim();
                    if(CommonUtil.isNull(strphone)) {
                        mApplicationUtil.ToastShow(mContext, "请输入手机号！");
                        break;
                    }
                    if(strphone.length() != 11) {
                        mApplicationUtil.ToastShow(mContext, "请输入正确的手机号！");
                        break;
                    }
                    UserGKZX3_1Runnable();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Activity生命周期
     */
    @Override
    protected void onResume() {
        // The static flag is cleared each time this screen comes to the front, before the base
        // class resumes.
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
        // The dialog is hidden and dismissed before the base class tears down.
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from UserGKZX3Activity closes this screen too and passes OK and the child's
        // data back to whoever started it. A cancel clears the phone field, and any other result
        // changes nothing here.
        switch (requestCode) {
            case 100101:
                //100101  跳转  UserGKZX3Activity
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        finish(Activity.RESULT_OK, data);
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    case Activity.RESULT_CANCELED:
                        msjet.setText(null);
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
