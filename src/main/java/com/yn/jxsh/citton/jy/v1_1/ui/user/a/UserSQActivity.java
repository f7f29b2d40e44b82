/*
 * Collects four contact entries (a name, a unit, a phone number and an email) and submits them
 * through UserSQRunnable on a new thread. The OK click first runs getdata, which checks the fields
 * in order and returns true at the first problem. Only when it returns false does UserSQRunnable
 * run; it holds mUSQLock and the progress dialog until the runnable's refreshUI callback reports
 * the outcome. No login check is made and no stored uid or login key is sent.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserSQRunnable;

public class UserSQActivity extends BaseActivity {
    /**
     * Inputs read by getdata in the order name, unit, phone, email, judged by the prompts it
     * shows.
     */
    private EditText mmzet=null;
    private EditText mdwet=null;
    private EditText mdhet=null;
    private EditText mdzet=null;

    /**
     * Untrimmed text from the four inputs, so leading and trailing spaces reach CommonUtil.isNull
     * and the runnable unchanged.
     */
    private String strlxr = null;
    private String strlxdw = null;
    private String strlxdh = null;
    private String strlxdz = null;

    /**
     * Created on the first submit and reused; its four request fields are reassigned before every
     * start.
     */
    private UserSQRunnable mUSQRunnable = null;
    /**
     * Held from the start of a submit until refreshUI runs; while it is held, repeated OK clicks
     * do nothing.
     */
    private boolean mUSQLock = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_sq);

        startCreate();
    }

    /**
     * Starts with cuola true and clears it only in the branch where all four fields are non-empty
     * and the email passes. Each earlier branch shows one prompt and stops there, so only the
     * first problem is reported.
     */
    protected boolean getdata() {
        boolean cuola = true;
        strlxr = mmzet.getText().toString();
        strlxdw = mdwet.getText().toString();
        strlxdh = mdhet.getText().toString();
        strlxdz = mdzet.getText().toString();
        if(CommonUtil.isNull(strlxr)){
            mApplicationUtil.ToastShow(mContext, "请输入姓名!");
        }else if(CommonUtil.isNull(strlxdw)){
            mApplicationUtil.ToastShow(mContext, "请输入单位!");
        }else if(CommonUtil.isNull(strlxdh)){
            mApplicationUtil.ToastShow(mContext, "请输入电话!");
        }else if(CommonUtil.isNull(strlxdz)){
            mApplicationUtil.ToastShow(mContext, "请输入邮箱!");
        }else if(strlxdz.contains("@")&&strlxdz.length()>=2){
            cuola = false;
        }else{
            mApplicationUtil.ToastShow(mContext, "请输入正确的邮箱!");
        }
        return cuola;
    }

    private void startCreate() {
        initVar();
        initView();
        loadData();
    }

    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);
    }

    private void initView() {
        findViewById(R.id.a_bkll).setOnClickListener(onClick);
        Button dlbtn = (Button)findViewById(R.id.a_usersq_okbtn);
        //  按钮高宽度
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();

        // Button width is the screen width minus 20 units of mUseDP, and the height uses an 82:564
        // ratio with integer division. For example, 720 and 2 give a width of 680 and a height of
        // 680*82/564 = 98.
        dllp.height = (int) (screenWidth-20.0*mUseDP)*82/564;
        dllp.width = (int) (screenWidth-20.0*mUseDP);
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        mmzet = (EditText) findViewById(R.id.a_usersq_mzet);
        mdwet = (EditText) findViewById(R.id.a_usersq_dwet);
        mdhet = (EditText) findViewById(R.id.a_usersq_dhet);
        mdzet = (EditText) findViewById(R.id.a_usersq_dzet);
    }

    private void loadData() {

    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_bkll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
                    finish(0, getIntent());
                    break;
                case R.id.a_usersq_okbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_usersq_okbtn");
                    // A false result means every field is valid, so only then is the request sent.
                    if (!getdata()) {
                        UserSQRunnable();
                    }
                    break;
            }

        }
    };

    private void UserSQRunnable() {
        if (mUSQLock) {
            return;
        }
        // Taken before the dialog shows, so nothing else can start a second request while this one
        // runs.
        mUSQLock = true;
        mCustomProgressDialog.show();
        if (mUSQRunnable==null) {
            mUSQRunnable = new UserSQRunnable(new IRefreshUIContainer() {
                @Override
                public void refreshUI(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Success shows a confirmation toast and closes with code -1; the back
                            // button uses 0.
                            mApplicationUtil.ToastShow(mContext, "提交申请成功！");
                            finish(-1, getIntent());
                            break;

                        default:
                            // Any other what value shows the message object's text and keeps the
                            // form filled for another try.
                            mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                            break;
                    }
                    // Reached on every outcome, so the dialog and lock are always released once
                    // the runnable answers.
                    mCustomProgressDialog.hide();
                    mUSQLock = false;
                }
            });
        }
        // The email text goes into rcontent and the unit into rcompany.
        mUSQRunnable.rcompany = strlxdw;
        mUSQRunnable.rcontent = strlxdz;
        mUSQRunnable.rname = strlxr;
        mUSQRunnable.rphone = strlxdh;
        new Thread(mUSQRunnable).start();
    }

    @Override
    protected void onResume() {
        // Cleared on each resume, before the superclass runs.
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
        // Hides and dismisses the progress dialog before the activity is destroyed.
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
