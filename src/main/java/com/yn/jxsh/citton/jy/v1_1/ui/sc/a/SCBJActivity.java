/*
 * Shows an editable list of groups and lets the user create or delete one. Each request runs on a
 * new thread through a runnable that reports back to an IRefreshUIContainer callback. onCreate
 * lays out the screen, builds the SCBJAdapter and calls loadData, which fetches the list with
 * TZGG_FZRunnable and hands the result to the adapter. A create from the dialog here, or a delete
 * from the adapter's confirm dialog, calls loadData again on success so the list shows the change.
 * Each of the three requests has its own boolean lock, so a second tap while one is pending is
 * ignored.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.sc.a;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.ad.SCBJAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.r.CreateGroupRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.r.DeleteGroupRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGG_FZRunnable;

import java.util.ArrayList;

public class SCBJActivity extends BaseActivity {
    private ListView mListView = null;
    private SCBJAdapter mSCBJAdapter = null;
    /**
     * Each runnable is built on first use and then reused; its request fields are overwritten
     * before each new Thread starts it.
     */
    private TZGG_FZRunnable mFZRunnable = null;
    private CreateGroupRunnable mCreateGroupRunnable = null;
    private DeleteGroupRunnable mDeleteGroupRunnable = null;
    /**
     * Each lock is set when its request starts and cleared in its callback, or at once if the
     * login check fails; while it is set, further calls of the matching method return without
     * doing anything.
     */
    private boolean mSCFLLock = false;
    private boolean mCreateGroupLock = false;
    private boolean mDeleteGroupLock = false;
    public int pg = 0;


    /**
     * Handles two controls: the back control, which finishes the activity, and the create control,
     * which opens a dialog for naming a new group.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_bkll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
                    finish();
                    break;
                case R.id.scfl_create:
                    // The dialog uses the dialog_createfz layout; its yes and no buttons share the
                    // one listener declared just below.
                    final AlertDialog dialog = new AlertDialog.Builder(SCBJActivity.this).create();
                    View layout = getLayoutInflater().inflate(R.layout.dialog_createfz, null);
                    final EditText edit = (EditText) layout.findViewById(R.id.dialog_create_edit);
                    View.OnClickListener onClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.yes:
                                    // An empty name shows a prompt toast and keeps the dialog
                                    // open; any other text goes to createGroup and the dialog
                                    // closes.
                                    if (edit.getText().toString() == null || "".equals(edit.getText().toString())) {
                                        Toast.makeText(SCBJActivity.this, "请输入新建分组名", Toast.LENGTH_SHORT).show();
                                    } else {
                                        createGroup(edit.getText().toString());
                                        dialog.dismiss();
                                    }

                                    break;
                                case R.id.no:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    layout.findViewById(R.id.yes).setOnClickListener(onClick);
                    layout.findViewById(R.id.no).setOnClickListener(onClick);
                    dialog.setView(layout);
                    dialog.show();
                    break;
            }

        }
    };


    AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Starts the create request unless one is already pending. The progress dialog is shown before
     * the login check, so the not-logged-in branch and every callback path must both hide it and
     * clear mCreateGroupLock.
     */
    private void createGroup(String fname) {
        if (!mCreateGroupLock) {
            mCreateGroupLock = true;
            mCustomProgressDialog.show();
            if (mCreateGroupRunnable == null) {
                mCreateGroupRunnable = new CreateGroupRunnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        // msg.what 1 means success: a toast, then loadData to refetch the list.
                        // Any other value only shows a failure toast.
                        switch (msg.what) {
                            case 1:
                                mApplicationUtil.ToastShow(mContext, "已添加分组！");
                                mCustomProgressDialog.hide();
                                loadData();
                                break;
                            default:
                                Toast.makeText(SCBJActivity.this, "添加分组失败", Toast.LENGTH_SHORT).show();
                                mCustomProgressDialog.hide();
                                break;
                        }
                        // Cleared after the switch so that both outcomes release the lock.
                        mCreateGroupLock = false;
                    }
                });
            }
            // When ManageData.cheakIsLogin returns false nothing is started. The lock is released
            // here because no callback will come.
            if (!ManageData.cheakIsLogin(mContext)) {
                mCreateGroupLock = false;
                mCustomProgressDialog.hide();
            } else {
                // User id, login key and unit id are read fresh from the shared
                // ManageData.mConfigObject on each call.
                mCreateGroupRunnable.uid = ManageData.mConfigObject.myUid;
                mCreateGroupRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
                mCreateGroupRunnable.unitId = ManageData.mConfigObject.sUnitId;
                mCreateGroupRunnable.fname = fname;
                new Thread(mCreateGroupRunnable).start();
            }
        }
    }

    /**
     * Public because SCBJAdapter calls it from its delete confirmation with the group id stored on
     * the row. It follows the same lock and callback pattern as createGroup, but the request
     * carries no unit id.
     */
    public void deletGroup(String fid) {
        if (!mDeleteGroupLock) {
            mDeleteGroupLock = true;
            mCustomProgressDialog.show();
            if (mDeleteGroupRunnable == null) {
                mDeleteGroupRunnable = new DeleteGroupRunnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch (msg.what) {
                            case 1:
                                mApplicationUtil.ToastShow(mContext, "已删除分组！");
                                mCustomProgressDialog.hide();
                                loadData();
                                break;
                            default:
                                mApplicationUtil.ToastShow(mContext, "删除分组失败");
                                mCustomProgressDialog.hide();
                                break;
                        }
                        mDeleteGroupLock = false;
                    }
                });
            }
            if (!ManageData.cheakIsLogin(mContext)) {
                mDeleteGroupLock = false;
                mCustomProgressDialog.hide();
            } else {
                mDeleteGroupRunnable.uid = ManageData.mConfigObject.myUid;
                mDeleteGroupRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
                mDeleteGroupRunnable.fid = fid;
                new Thread(mDeleteGroupRunnable).start();
            }
        }
    }




    /**
     * Fetches the group list. On msg.what 1 the callback replaces the adapter's list with msg.obj,
     * which must be an ArrayList of SCGroup, and redraws; otherwise the text of msg.obj is shown
     * as a toast. A call made while a fetch is pending does nothing, so a loadData from a create
     * or delete callback is dropped if a list fetch is still running.
     */
    private void SCFLListRunnable() {
    if (!mSCFLLock) {
        mSCFLLock = true;
        mCustomProgressDialog.show();
        if (mFZRunnable == null) {
            mFZRunnable = new TZGG_FZRunnable(new IRefreshUIContainer() {

                @Override
                public void refreshUI(Message msg) {
                    switch (msg.what) {
                        case 1:
                            mCustomProgressDialog.hide();
                            mSCBJAdapter.mlist = (ArrayList<SCGroup>) msg.obj;
                            mSCBJAdapter.notifyDataSetChanged();
                            break;
                        default:
                            mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                            mCustomProgressDialog.hide();
                            break;
                    }
                    mSCFLLock = false;
                }
            });
        }
        if (!ManageData.cheakIsLogin(mContext)) {
            mSCFLLock = false;
            mCustomProgressDialog.hide();
        } else {
            mFZRunnable.r_uid = ManageData.mConfigObject.myUid;
            mFZRunnable.r_loginKey = ManageData.mConfigObject.myLoginKey;
            mFZRunnable.r_uintid = ManageData.mConfigObject.sUnitId;
            new Thread(mFZRunnable).start();
        }
    }
}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_scbj);
        startCreate();
    }

    /**
     * Order matters: initView creates mSCBJAdapter before loadData starts, because the list
     * callback writes into that adapter.
     */
    private void startCreate() {
        initVar();
        initView();
        loadData();
    }

    /**
     * Passes false to the static CustomProgressDialog setting before any request shows the
     * progress dialog.
     */
    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);
    }

    private void initView() {
        findViewById(R.id.a_bkll).setOnClickListener(onClick);
        findViewById(R.id.scfl_create).setOnClickListener(onClick);
        mListView = (ListView) findViewById(R.id.listView);
        mSCBJAdapter = new SCBJAdapter(mContext, this, mListView);
        mListView.setAdapter(mSCBJAdapter);
        mListView.setOnItemClickListener(onItem);
    }

    private void loadData() {
        SCFLListRunnable();
    }

    @Override
    protected void onResume() {
        // Resets the static CittonActivity.ShowExitDialog flag each time this screen comes to the
        // front, then redraws the list. mSCBJAdapter already exists here because onCreate runs
        // before onResume.
        CittonActivity.ShowExitDialog = false;
        mSCBJAdapter.notifyDataSetChanged();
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
        // Hides, then dismisses, the progress dialog inherited from BaseActivity so that its
        // window goes away with the activity.
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }
}
