/*
 * Collects an applicant's name, reason and gender, plus a new password when the launching Intent
 * carried none, and submits them with the unit and phone from the Intent on a background thread.
 * onCreate runs initVar, initView and loadData in that order, so the Intent extras decide in
 * initView whether the password section shows and whether strtype becomes "1". The confirm button
 * calls getData and starts the submission only when it returns false. The submission callback
 * finishes with RESULT_OK on message 1 and shows a toast otherwise. The reason is edited in
 * InputActivity and comes back through onActivityResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.input.a.InputActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserGKZX4Runnable;

public class UserGKZX4Activity extends BaseActivity {
    private String strunitName = null;
    private String strunitId = null;
    private String strphone = null;
    /**
     * initVar overwrites this default with the "gender" extra, which may be null; initView resets
     * it to "1" only when no password was passed in. The click handler uses "1" for the man option
     * and "0" for the woman option.
     */
    private String strgender = "1";
    private String strname = null;
    private String streason = null;
    private String strpwd = null;
    /**
     * Becomes "1" when a password arrived in the Intent; getData then skips the password checks,
     * and the value is sent as rtype.
     */
    private String strtype = "0";

    private EditText mqyet = null;//输入-单位名称
    private EditText msjet = null;//输入-手机号
    private EditText mnameet = null;//输入-姓名
    private EditText mnret = null;//申请理由
    private LinearLayout mpwdll = null;//输入-密码
    private EditText mpwd1et = null;//输入-密码
    private EditText mpwd2et = null;//重复输入-密码
    private TextView mmantv = null;
    private TextView mwomantv = null;

    private UserGKZX4Runnable mUGKZC4Runnable = null;
    /**
     * Set when a submission starts and cleared only in the refreshUI callback, so repeated taps
     * cannot start a second thread while one is pending.
     */
    private boolean mUGKZC4Lock = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_gkzc4);
        startCreate();
    }

    /**
     * 获取EditText数据和控件焦点状态
     *
     * @return true为有空，false数据都有
     */
    protected boolean getData() {
        boolean flag = true;
        strname = mnameet.getText().toString().trim();
        streason = mnret.getText().toString().trim();
        String temp1 = mpwd1et.getText().toString().trim();
        String temp2 = mpwd2et.getText().toString().trim();
        // An empty name or reason falls through with flag still true, so nothing is submitted.
        if (CommonUtil.isNull(strname)) {
            mApplicationUtil.ToastShow(mContext, "请输入姓名！");
        } else if (CommonUtil.isNull(streason)) {
            mApplicationUtil.ToastShow(mContext, "请输入申请理由！");
        } else if (CommonUtil.strEqualstr2("1", strtype)) {//如果已有密码，那么这里直接标记flag为false
            flag = false;
        } else {//如果没有密码,那么要从输入框获取，并且进行密码规则检测
            //检测密码1
            if (CommonUtil.isNull(temp1)
                    || temp1.length() > 20
                    || temp1.length() < 6) {
                mApplicationUtil.ToastShow(mContext, "请输入6~20位的密码！");
                mpwd1et.requestFocus();
                return flag;
            }
            //检测确认密码2
            if (CommonUtil.isNull(temp2)
                    || temp2.length() > 20
                    || temp2.length() < 6) {
                mApplicationUtil.ToastShow(mContext, "请输入6~20位的确认密码！");
                mpwd2et.requestFocus();
                return flag;
            }
            //检测两次密码是否相等
            if (!CommonUtil.strEqualstr2(temp2, temp1)) {
                mApplicationUtil.ToastShow(mContext, "请输入相同的密码！");
                // A mismatch clears both password boxes but leaves focus where it was.
                mpwd1et.setText(null);
                mpwd2et.setText(null);
                return flag;
            }
            //检测非法字符
            if (!temp1.matches("^[\\w\\s+*^%&'()~@.,;=?$\\x22]{6,20}$")) {
                mApplicationUtil.ToastShow(mContext, "密码中有非法字符！");
                mpwd1et.setText("");
                mpwd2et.setText("");
                mpwd1et.requestFocus();
                return flag;
            }
            strpwd = temp1;
            flag = false;
        }
        return flag;
    }

    private void startCreate() {
        initVar();
        initView();
        loadData();
    }

    private void initVar() {
        // Keeps the back key from cancelling the progress dialog while a submission runs.
        CustomProgressDialog.setBackCanncel(false);
        strunitId = getIntent().getStringExtra("unitId");
        strunitName = getIntent().getStringExtra("unitName");
        strphone = getIntent().getStringExtra("phone");
        strpwd = getIntent().getStringExtra("password");
        strname = getIntent().getStringExtra("username");
        strgender = getIntent().getStringExtra("gender");
    }

    private void initView() {
        findViewById(R.id.a_bkll).setOnClickListener(onClick);
        Button dlbtn = (Button) findViewById(R.id.a_u_gkzc4_okbtn);
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
        // The button is as wide as the screen minus 20 dp-units, with an 82:564 height ratio. For
        // example, screenWidth 1080 and mUseDP 3 give a width of 1020 and a height of 1020*82/564
        // = 148 after integer division.
        dllp.height = (int) (screenWidth - mUseDP * 20.0) * 82 / 564;
        dllp.width = (int) (screenWidth - mUseDP * 20.0);
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        mqyet = (EditText) findViewById(R.id.a_u_gkzc4_qyet);
        msjet = (EditText) findViewById(R.id.a_u_gkzc4_sjet);
        mnameet = (EditText) findViewById(R.id.a_u_gkzc4_nameet);
        mnret = (EditText) findViewById(R.id.a_u_gkzc4_nret);
        LinearLayout mxbll = (LinearLayout) findViewById(R.id.a_u_gkzc4_xbll);
        mxbll.setVisibility(View.VISIBLE);
        mpwdll = (LinearLayout) findViewById(R.id.a_u_gkzc4_pwdll);
        mpwd1et = (EditText) findViewById(R.id.a_u_gkzc4_pwd1et);
        mpwd2et = (EditText) findViewById(R.id.a_u_gkzc4_pwd2et);
        findViewById(R.id.a_u_gkzc4_womenll).setOnClickListener(onClick);
        findViewById(R.id.a_u_gkzc4_manll).setOnClickListener(onClick);
        mwomantv = (TextView) findViewById(R.id.a_u_gkzc4_womentv);
        mmantv = (TextView) findViewById(R.id.a_u_gkzc4_mantv);
        //没有传入密码时，需要输入密码
        if (CommonUtil.isNull(strpwd)) {
            mpwdll.setVisibility(View.VISIBLE);
            strgender = "1";
        } else {
        	//已有密码时，姓名框为不可输入状态
            mxbll.setVisibility(View.GONE);
            mpwdll.setVisibility(View.GONE);
            strtype = "1";
            mnameet.setTextColor(Color.rgb(255, 255, 255));
            mnameet.setBackgroundResource(R.drawable.a_user_gkzc4);
            mnameet.setFocusable(false);
            mnameet.setText(strname);
            // A gender value other than "1" or "0" leaves both option backgrounds as the layout
            // set them.
            if (CommonUtil.strEqualstr2("1", strgender)) {
                mwomantv.setBackgroundResource(R.drawable.a_fb_wz);
                mmantv.setBackgroundResource(R.drawable.a_fb_xz);
            } else if (CommonUtil.strEqualstr2("0", strgender)) {
                mwomantv.setBackgroundResource(R.drawable.a_fb_xz);
                mmantv.setBackgroundResource(R.drawable.a_fb_wz);
            }
        }
        mqyet.setText(strunitName);
        msjet.setText(strphone);
        mnret.setOnClickListener(onClick);
    }

    private void loadData() {

    }

    /**
     * The runnable is built once and reused, but its fields are copied from the current input on
     * every call, so each submission sends the latest values.
     */
    private void UserGKZX4Runnable() {
        if (!mUGKZC4Lock) {
            mUGKZC4Lock = true;
            mCustomProgressDialog.show();
            if (mUGKZC4Runnable == null) {
                mUGKZC4Runnable = new UserGKZX4Runnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch (msg.what) {
                            case 1:
                                finish(RESULT_OK, getIntent());
                                break;
                            default:
                                // Any message other than 1 is shown as text, so failure messages
                                // need a non-null obj.
                                mApplicationUtil.ToastShow(mContext,
                                        msg.obj.toString());
                                break;
                        }
                        // The dialog is hidden and the lock released for every result, including
                        // success after finish.
                        mCustomProgressDialog.hide();
                        mUGKZC4Lock = false;
                    }
                });
            }
            mUGKZC4Runnable.rphone = strphone;
            mUGKZC4Runnable.rgender = strgender;
            mUGKZC4Runnable.runitId = strunitId;
            mUGKZC4Runnable.ruserName = strname;
            mUGKZC4Runnable.rreason = streason;
            mUGKZC4Runnable.rpwd = strpwd;
            mUGKZC4Runnable.rtype = strtype;
            new Thread(mUGKZC4Runnable).start();
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_bkll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
                    finish(RESULT_CANCELED, getIntent());
                    break;
                case R.id.a_u_gkzc4_manll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_gkzc4_manll");
                    mwomantv.setBackgroundResource(R.drawable.a_fb_wz);
                    mmantv.setBackgroundResource(R.drawable.a_fb_xz);
                    strgender = "1";
                    break;
                case R.id.a_u_gkzc4_womenll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_gkzc4_womenll");
                    mwomantv.setBackgroundResource(R.drawable.a_fb_xz);
                    mmantv.setBackgroundResource(R.drawable.a_fb_wz);
                    strgender = "0";
                    break;
                case R.id.a_u_gkzc4_nret:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_gkzc4_nret");
                    Intent intent = new Intent(mContext, InputActivity.class);
                    intent.putExtra("content", streason);
                    // Request code 10070 is matched in onActivityResult to read the edited reason.
                    startActivityForResult(intent, 10070);
                    break;
                case R.id.a_u_gkzc4_okbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_gkzc4_okbtn");
                    if (!getData()) {
                        UserGKZX4Runnable();
                    }
                    break;
            }

        }
    };


    @Override
    protected void onResume() {
        CittonActivity.ShowExitDialog = false;
        // Re-applies streason on every resume, so the reason box always shows the stored value,
        // including after returning from InputActivity.
        mnret.setText(streason);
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
        // Hides and dismisses the dialog before the activity goes away, which covers a submission
        // that is still running.
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10070:
                if (resultCode == RESULT_OK) {
                    // Stores the returned text in streason as well as in the box, so getData and
                    // later resumes see the edited reason.
                    streason = data.getStringExtra("content");
                    mnret.setText(streason);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
