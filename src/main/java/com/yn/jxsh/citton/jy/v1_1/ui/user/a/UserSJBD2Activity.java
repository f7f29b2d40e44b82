/*
 * Sends a phone number received through the launching Intent, together with a password the user
 * types, to UserBind2Runnable on a new thread, along with the stored uid and login key. If no
 * number arrives, the activity closes before any view is set up. The OK click first calls getdata,
 * which returns true when there is a problem. Only on false does it call UserBind2Runnable, which
 * holds mUB2Lock and the progress dialog until the runnable's refreshUI callback reports the
 * outcome.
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
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserBind2Runnable;

public class UserSJBD2Activity extends BaseActivity {
    /**
     * Filled from the "strphone" Intent extra in initVar; startCreate finishes the screen when
     * CommonUtil.isNull rejects it.
     */
    private String strphone = null;

    private String strpwd = null;

    private EditText mpwdet = null;

    /**
     * Built on the first submit and reused afterwards; its request fields are overwritten before
     * each new thread starts.
     */
    private UserBind2Runnable mUB2Runnable = null;
    /**
     * True from the start of a submit until refreshUI runs or the login check fails; while it is
     * set, further OK clicks are ignored.
     */
    private boolean mUB2Lock = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_user_sjbd2);
        startCreate();
    }

    private void startCreate() {
        initVar();
        // Without a number there is nothing to submit, so the views are never wired up and the
        // activity finishes with code 0.
        if (CommonUtil.isNull(strphone)) {
            mApplicationUtil.ToastShow(mContext, "手机号码输入错误！");
            finish(0, getIntent());
        } else {
            initView();
            loadData();
        }
    }

    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);
        strphone = getIntent().getStringExtra("strphone");

    }

    private void initView() {

        findViewById(R.id.a_bkll).setOnClickListener(onClick);
        Button dlbtn = (Button)findViewById(R.id.a_u_sjbd2_okbtn);
        //  按钮高宽度
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();

        // Width is the screen width minus 20 units of mUseDP, and the height keeps an 82:564 ratio
        // using integer math. For example, a screenWidth of 720 and mUseDP of 2 gives a width of
        // 680 and a height of 680*82/564 = 98.
        dllp.height = (int) (screenWidth-20.0*mUseDP)*82/564;
        dllp.width = (int) (screenWidth-20.0*mUseDP);
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        mpwdet = (EditText)findViewById(R.id.a_u_sjbd2_pw2et);
        EditText et = (EditText)findViewById(R.id.a_u_sjbd2_pw1et);
        // The received number is shown in the first field; only the second field is read when
        // submitting.
        et.setText(strphone);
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
                case R.id.a_u_sjbd2_okbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_u_sjbd2_okbtn");
                    // getdata returns true when input is missing, so the request only starts on
                    // false.
                    if (!getdata()) {
                        UserBind2Runnable();
                    }
                    break;
            }

        }
    };

    /**
     * Trims the typed password into strpwd, which UserBind2Runnable later sends. Returns true (a
     * problem) and focuses the field when it is empty; false means it is ready to send.
     */
    protected boolean getdata() {
        boolean cuola = false;
        strpwd = mpwdet.getText().toString().trim();
        if (CommonUtil.isNull(strpwd)) {
            mApplicationUtil.ToastShow(mContext, "请输入登录密码！");
            mpwdet.requestFocus();
            cuola = true;
        }
        return cuola;
    }

    private void UserBind2Runnable() {
        if (mUB2Lock) {
            return;
        }
        // The lock is taken before anything else, so a second click during this call or the
        // running request returns at once.
        mUB2Lock = true;
        mCustomProgressDialog.show();
        if (mUB2Runnable==null) {
            mUB2Runnable = new UserBind2Runnable(new IRefreshUIContainer() {
                @Override
                public void refreshUI(Message msg) {
                    switch (msg.what) {
                        // what 1 closes the screen with code -1; any other value shows msg.obj as
                        // a toast and leaves the user here to retry.
                        case 1:
                            finish(-1, getIntent());
                            break;
                        default:
                            mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                            break;
                    }
                    // Runs for every outcome, so the dialog and the lock are released whether or
                    // not the request succeeded.
                    mCustomProgressDialog.hide();
                    mUB2Lock = false;
                }
            });
        }
        //  标识用户是否登录
        if (!ManageData.cheakIsLogin(mContext)) {
            // The lock and dialog were already taken above, so this early return must undo both or
            // the OK button would stay ignored.
            mUB2Lock = false;
            mCustomProgressDialog.hide();
            return;
        }
        // Credentials are read from ManageData on each submit, after the login check, so the
        // reused runnable carries the current values.
        mUB2Runnable.ruid = ManageData.mConfigObject.myUid;
        mUB2Runnable.rloginKey = ManageData.mConfigObject.myLoginKey;

        mUB2Runnable.rphone = strphone;
        mUB2Runnable.rpassword = strpwd;
        new Thread(mUB2Runnable).start();
    }

    @Override
    protected void onResume() {
        // Cleared on every resume, before the superclass runs.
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
        // Hides and then dismisses the progress dialog before the activity is torn down.
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
