/*
 * Shows the recipients collected in the static FB2TZ_MList and lets the user confirm or leave. The
 * list is copied into the adapter once, at creation, so the screen reflects the shared list as it
 * stood when opened. The OK button finishes with RESULT_OK, which the opening
 * ZhuanFatz_AddActivity turns into a chain of RESULT_OK finishes; a_bkll finishes with
 * RESULT_CANCELED.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.ad.ZhuanFa_MageAdapter;

import java.util.ArrayList;

public class ZhuanFatz_MageActivity extends BaseActivity {
    /**
     * Shared between screens through the class. ZhuanFatz_AddActivity appends and updates entries
     * here and reads its size for its count label, while this screen only displays it.
     */
    public static ArrayList<OTZGGPB2_GLObject> FB2TZ_MList = new ArrayList<>();
    private LinearLayout mnomessg = null;
    private ListView mListView = null;
    private ZhuanFa_MageAdapter mZhuanFa_MageAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_fabu2tz_mage);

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

        Button dlbtn = ((Button) findViewById(R.id.a_fbtlz_okbtn));
        LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
        // The button spans the screen width minus mUseDP * 20.0, truncated to int, and its height
        // keeps 82:564 of that width in integer math. For screenWidth 1080 and mUseDP 3.0 that
        // gives 1020 wide and 1020 * 82 / 564 = 148 high.
        dllp.height = (int) (screenWidth - mUseDP * 20.0) * 82 / 564;
        dllp.width = (int) (screenWidth - mUseDP * 20.0);
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
        mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);

        mListView = (ListView) findViewById(R.id.listView);
        mListView.addFooterView(footerView);
        mZhuanFa_MageAdapter = new ZhuanFa_MageAdapter(mContext);
        mListView.setAdapter(mZhuanFa_MageAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setFocusable(false);
        mListView.setSelector(new ColorDrawable(0));
    }

    private void loadData() {
        refreshData(FB2TZ_MList);
    }

    /**
     * Clears the adapter's list, then copies in the entries of obj, so the adapter keeps its own
     * list that refers to the same item objects. A null argument leaves the list empty and shows
     * the footer message.
     */
    public void refreshData(ArrayList<OTZGGPB2_GLObject> obj) {
        if (obj == null) {
            obj = new ArrayList<>();
        }
        CommonUtil.listClear(mZhuanFa_MageAdapter.mlist);
        mZhuanFa_MageAdapter.notifyDataSetChanged();
        mZhuanFa_MageAdapter.mlist.addAll(obj);
        if (CommonUtil.listIsNull(mZhuanFa_MageAdapter.mlist)) {
            mnomessg.setVisibility(View.VISIBLE);
        } else {
            mnomessg.setVisibility(View.GONE);
        }
        mZhuanFa_MageAdapter.notifyDataSetChanged();
    }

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
        // Hidden and dismissed before super.onDestroy(), as on the add screen.
        mCustomProgressDialog.hide();
        super.mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_bkll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
                    finish(RESULT_CANCELED, getIntent());
                    break;
                case R.id.a_fbtlz_okbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_okbtn");
                    finish(RESULT_OK, getIntent());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
