/*
 * Changes the logged-in user's password. getData checks the old password, a new one and its
 * confirmation. When they pass, UserPwdChangeRunnable sends the old and new values on a new
 * thread, with the stored uid, login key and phone. A lock flag and the progress dialog stay held
 * from the start of a submit until the runnable's refreshUI callback answers or the login check
 * fails.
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
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserPwdChangeRunnable;

public class UserXGMMActivity extends BaseActivity {
    /**
     * Old password, new password and confirmation inputs; getData copies their trimmed text into
     * the matching strings below.
     */
    private EditText moldet = null;
    private EditText mnew1et = null;
    private EditText mnew2et = null;

    private String moldstr = null;
    private String mnew1str = null;
    private String mnew2str = null;

    /**
     * Created on the first submit and reused; each submit reassigns its credential and password
     * fields before starting a thread.
     */
    private UserPwdChangeRunnable mUPCRunnable = null;
    /**
     * Set while a request is pending so repeated OK clicks are dropped; cleared in refreshUI or
     * when the login check fails.
     */
    private boolean mUPCLock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_xgmm);

        startCreate();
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
        Button dlbtn = (Button)findViewById(R.id.a_u_xgmm_okbtn);
        // 高宽度
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();

        // Width is the screen width less 20 units of mUseDP, and the height follows an 82:564
        // ratio in integer math. For example, 1080 and 3 give a width of 1020 and a height of
        // 1020*82/564 = 148.
        dllp.height = (int) (screenWidth-20.0*mUseDP)*82/564;
        dllp.width = (int) (screenWidth-20.0*mUseDP);
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        moldet = (EditText)findViewById(R.id.a_u_xgmm_pw0et);
        mnew1et = (EditText)findViewById(R.id.a_u_xgmm_pw1et);
        mnew2et = (EditText)findViewById(R.id.a_u_xgmm_pw2et);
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
                case R.id.a_u_xgmm_okbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_xgmm_okbtn");
                    // getData returns true on a problem, so the change is only sent when it
                    // returns false.
                    if (!getData()) {
                        UserPwdChangeRunnable();
                    }
                    break;
            }

        }
    };

    /**
     * Returns true at the first failing rule and false only when all of them pass. The checks run
     * in order: old password empty, new empty, new length, confirmation empty, match, then allowed
     * characters. The first four return at once and keep what was typed, while the last two clear
     * both new fields.
     */
    private boolean getData() {
        boolean cuola = false;
        moldstr = moldet.getText().toString().trim();
        mnew1str = mnew1et.getText().toString().trim();
        mnew2str = mnew2et.getText().toString().trim();
        if (CommonUtil.isNull(moldstr)) {
            mApplicationUtil.ToastShow(mContext, "请输入登录密码！");
            moldet.requestFocus();
            return true;
        }
        if (CommonUtil.isNull(mnew1str)) {
            mApplicationUtil.ToastShow(mContext, "请输入新密码！");
            mnew1et.requestFocus();
            return true;
        }

        // Length is counted after trimming: "abc12" (5 characters) and any 21-character entry are
        // rejected, and "abc123" passes.
        if (mnew1str.length()<6||mnew1str.length()>20) {
            mApplicationUtil.ToastShow(mContext, "请输入6~20位的新密码！");
            mnew1et.requestFocus();
            return true;
        }

        if (CommonUtil.isNull(mnew2str)) {
            mApplicationUtil.ToastShow(mContext, "请确认新密码！");
            mnew2et.requestFocus();
            return true;
        }

        // When the two entries differ, both new fields are emptied and focus moves to the first so
        // the pair is retyped together.
        if (!CommonUtil.strEqualstr2(mnew2str, mnew1str)) {
            mApplicationUtil.ToastShow(mContext, "两次密码输入不一致，请重新输入！");
            mnew1et.setText("");
            mnew2et.setText("");
            mnew1et.requestFocus();
            cuola = true;
        } else if (!mnew1str.matches("^[\\w\\s+*^%&'()~@.,;=?$\\x22]{6,20}$")) {
            mApplicationUtil.ToastShow(mContext, "密码中有非法字符！");
            mnew1et.setText("");
            mnew2et.setText("");
            mnew1et.requestFocus();
            cuola = true;
        }
        return cuola;
    }

    private void UserPwdChangeRunnable() {
        if (mUPCLock) {
            return;
        }
        // Taken before showing the dialog so that any click during a pending request returns at
        // the top.
        mUPCLock = true;
        mCustomProgressDialog.show();
        if (mUPCRunnable==null) {
            mUPCRunnable = new UserPwdChangeRunnable(new IRefreshUIContainer() {
                @Override
                public void refreshUI(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // what 1 closes the screen with code -1; other values show msg.obj and
                            // keep the user here.
                            finish(-1, getIntent());
                            break;
                        default:
                            mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                            break;
                    }
                    // Runs after either branch, so the dialog and lock are released whatever the
                    // result.
                    mCustomProgressDialog.hide();
                    mUPCLock = false;
                }
            });
        }
        //  标识用户是否登录
        if (!ManageData.cheakIsLogin(mContext)) {
            // Both the lock and the dialog were taken above, so both must be undone here or later
            // clicks would be ignored.
            mUPCLock = false;
            mCustomProgressDialog.hide();
            return;
        }

        // Credentials come from ManageData on each submit, read only after the login check passes.
        mUPCRunnable.ruid = ManageData.mConfigObject.myUid;
        mUPCRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;

        mUPCRunnable.rnewPwd = mnew1str;
        mUPCRunnable.roldPwd = moldstr;
        // The phone number sent is the stored one, not anything typed on this screen.
        mUPCRunnable.rphone = ManageData.mConfigObject.myPhone;
        new Thread(mUPCRunnable).start();
    }

    @Override
    protected void onResume() {
        // Cleared on every resume, before the superclass call.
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
