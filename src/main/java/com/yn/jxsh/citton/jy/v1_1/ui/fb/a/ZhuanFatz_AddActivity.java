/*
 * Lets the user walk an organization tree one level per screen and pick recipients into a list
 * shared with ZhuanFatz_MageActivity. onCreate reads the intent, builds the views and starts one
 * background load through FB2tz_AddListRunnable, whose callback fills the adapter. Tapping a row
 * that is neither isAll nor type "2" opens another instance of this screen for that row under
 * request 10061, and a RESULT_OK coming back finishes each screen in turn with RESULT_OK. The
 * bottom button works in two modes chosen by its tag: return to the parent level, or merge the
 * selected rows into the static FB2TZ_MList, with the counter nub deciding when it switches.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.ad.ZhuanFa_AddAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.FB2tz_AddListRunnable;

import java.util.ArrayList;

public class ZhuanFatz_AddActivity extends BaseActivity {
    /**
     * Item passed under the "data" extra. When present, its aid and selfFlg replace the gid and
     * selfFlg values from the intent, and it is handed on unchanged to every deeper screen.
     */
    private OTZGGPB2_GLObject itemobj = null;
    private LinearLayout mnomessg = null;
    private ListView mListView = null;
    private ZhuanFa_AddAdapter mZhuanFa_AddAdapter = null;
    private FB2tz_AddListRunnable mFB2TZ_ALRunnable = null;
    /**
     * Set while a load is in flight, so repeated calls to FB2tz_AddListRunnable() start no second
     * thread. It is cleared in the callback, or when the login check fails.
     */
    private boolean mFB2TZ_ALLock = false;
    private TextView mnubtv = null;
    private Button mbackbtn = null;
    /**
     * False for screens opened from a row of this class. That keeps the bottom button visible in
     * return-to-parent mode.
     */
    private boolean isFirst = true;
    private String strselfFlg = null;//是否包含自身
    private String strgid = null;// 公司id
    private String strpid = null;// 上级id
    private String strsjzzname = null;// 上级组织名称
    private LayoutInflater layoutInflater = null;
    private PopupWindow popupWindow = null;
    private View popupWindow_view = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_fabu2tz_add);

        startCreate();
    }

    private void startCreate() {
        initVar();
        initView();
        loadData();
    }

    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);

        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemobj = (OTZGGPB2_GLObject) this.getIntent().getSerializableExtra("data");
        isFirst = this.getIntent().getBooleanExtra("isFirst", true);
        strpid = this.getIntent().getStringExtra("strpid");
        strgid = this.getIntent().getStringExtra("strgid");
        strsjzzname = this.getIntent().getStringExtra("strsjzzname");
        // Runs after the intent reads, so a non-null item always wins over the "strgid" extra. A
        // child opened from a row therefore still loads with the item's aid, not the null strgid
        // its parent passed.
        if (itemobj != null) {
            strgid = itemobj.getAid();
            strselfFlg = itemobj.getSelfFlg();
        }
    }

    private void initView() {
        findViewById(R.id.a_bkll).setOnClickListener(onClick);
        findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);

        Button dlbtn = ((Button) findViewById(R.id.a_fabu2tz_add_yxzbtn));
        ViewGroup.LayoutParams dllp = dlbtn.getLayoutParams();
        // Width is two fifths of the screen and height keeps an 82:257 ratio, computed left to
        // right in integer math. For screenWidth 1080 that is 432 wide and 432 * 82 / 257 = 137
        // high.
        dllp.height = screenWidth * 2 / 5 * 82 / 257;
        dllp.width = screenWidth * 2 / 5;
        dlbtn.setLayoutParams(dllp);
        dlbtn.setOnClickListener(onClick);

        mbackbtn = ((Button) findViewById(R.id.a_fabu2tz_backbtn));
        ViewGroup.LayoutParams dllp2 = mbackbtn.getLayoutParams();
        dllp2.height = screenWidth * 2 / 5 * 82 / 257;
        dllp2.width = screenWidth * 2 / 5;
        mbackbtn.setLayoutParams(dllp2);
        mbackbtn.setOnClickListener(onClick);
        // Deeper screens start with the button showing and tagged a_btn_fhsj, so the click handler
        // treats it as return-to-parent. On the root screen the tag is set only once showTJ or
        // showFHSJ runs.
        if (!isFirst) {
            mbackbtn.setVisibility(View.VISIBLE);
            mbackbtn.setTag(R.drawable.a_btn_fhsj);
            mbackbtn.setBackgroundResource(R.drawable.a_btn_fhsj);
        }
        mnubtv = ((TextView) findViewById(R.id.a_fabu2tz_add_nubtv));

        // The empty-message view is added as a list footer, so it takes the position just after
        // the last adapter row; onItemClick filters that position out.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
        mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);

        mListView = (ListView) findViewById(R.id.listView);
        mListView.addFooterView(footerView);
        mZhuanFa_AddAdapter = new ZhuanFa_AddAdapter(mContext);
        mListView.setAdapter(mZhuanFa_AddAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setFocusable(false);
        mListView.setSelector(new ColorDrawable(0));
        mListView.setOnItemClickListener(onItem);
    }

    /**
     * 显示提示
     */
    private void showHint() {

        // Shown after a successful load while bHint_JSDX is false. Tapping the OK image sets that
        // flag and saves the config, so later loads skip the hint.
        popupWindow_view = layoutInflater.inflate(R.layout.pop_hint, null, true);

        View.OnClickListener clickLisenner = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_hint_okiv:
                        ManageData.mConfigObject.bHint_JSDX = true;
                        ManageData.mConfigObject.save();
                        popupWindow.dismiss();
                        break;
                }
            }
        };

        popupWindow_view.findViewById(R.id.pop_hint_okiv).setOnClickListener(clickLisenner);
        ImageView imgiv = (ImageView) popupWindow_view.findViewById(R.id.pop_hint_imgiv);
        imgiv.setImageResource(R.drawable.pop_hint_jsdx);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

        popupWindow.setOutsideTouchable(true);
        // A background drawable, together with outside touch and focus, lets a touch outside the
        // popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Fills the parent in both directions and is centered on the layout's root view.
        popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
        popupWindow.update();

    }

    private void loadData() {
        FB2tz_AddListRunnable();
    }

    /**
     * Undoes one showTJ: nub drops by one but never below zero. Only when it reaches zero does the
     * button leave add mode, becoming hidden on the root screen or return-to-parent elsewhere.
     * Example: after two showTJ calls, the first showFHSJ leaves nub at 1 and the button
     * unchanged.
     */
    public void showFHSJ() {
        nub--;
        nub = nub <= 0 ? 0 : nub;
        if (nub == 0) {
            if (isFirst) {
                mbackbtn.setVisibility(View.INVISIBLE);
            } else {
                mbackbtn.setVisibility(View.VISIBLE);
                mbackbtn.setTag(R.drawable.a_btn_fhsj);
                mbackbtn.setBackgroundResource(R.drawable.a_btn_fhsj);
            }
        }
    }

    /**
     * Clamps nub at zero before incrementing, then puts the button in add mode by setting both its
     * tag and its background to a_btn_tj, which the click handler reads back.
     */
    public void showTJ() {
        nub = nub <= 0 ? 0 : nub;
        nub++;
        mbackbtn.setVisibility(View.VISIBLE);
        mbackbtn.setTag(R.drawable.a_btn_tj);
        mbackbtn.setBackgroundResource(R.drawable.a_btn_tj);
    }

    /**
     * The runnable is built once and reused. Its request fields are refreshed from the current
     * config and screen fields right before each new thread starts.
     */
    private void FB2tz_AddListRunnable() {
        if (!mFB2TZ_ALLock) {
            mFB2TZ_ALLock = true;
            mCustomProgressDialog.show();
            if (mFB2TZ_ALRunnable == null) {
                mFB2TZ_ALRunnable = new FB2tz_AddListRunnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        // what 1 carries the loaded list in obj; any other value carries a message
                        // whose text is toasted. Either way the dialog is hidden and the lock
                        // released, so another load can start.
                        switch (msg.what) {
                            case 1:
                                refreshData((ArrayList<OTZGGPB2_GLObject>) msg.obj);
                                if (!ManageData.mConfigObject.bHint_JSDX) {
                                    showHint();
                                }
                                break;
                            default:
                                mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                break;
                        }
                        mCustomProgressDialog.hide();
                        mFB2TZ_ALLock = false;
                    }
                });
            }
            // When not logged in, no thread starts. The lock and dialog are released here instead
            // of in the callback, or no later load could run.
            if (!ManageData.cheakIsLogin(mContext)) {
                mFB2TZ_ALLock = false;
                mCustomProgressDialog.hide();
            } else {
                mFB2TZ_ALRunnable.ruid = ManageData.mConfigObject.myUid;
                mFB2TZ_ALRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
                mFB2TZ_ALRunnable.runitId = ManageData.mConfigObject.sUnitId;
                mFB2TZ_ALRunnable.rgid = strgid;
                mFB2TZ_ALRunnable.rpid = strpid;
                mFB2TZ_ALRunnable.rselfFlg = strselfFlg;
                new Thread(mFB2TZ_ALRunnable).start();
            }
        }
    }

    /**
     * Appends to the adapter's list without clearing it. A null result counts as empty and only
     * re-checks whether the footer message shows.
     */
    protected void refreshData(ArrayList<OTZGGPB2_GLObject> obj) {
        if (obj == null) {
            obj = new ArrayList<>();
        }
        mZhuanFa_AddAdapter.mlist.addAll(obj);
        if (CommonUtil.listIsNull(mZhuanFa_AddAdapter.mlist)) {
            mnomessg.setVisibility(View.VISIBLE);
        } else {
            mnomessg.setVisibility(View.GONE);
        }
        mZhuanFa_AddAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        CittonActivity.ShowExitDialog = false;
        // Refreshes the selected count whenever the screen comes to the front, since FB2TZ_MList
        // may have changed on another screen. Unlike the add path, this always writes the
        // parentheses, so an empty list shows "(0)".
        mnubtv.setText("(" + ZhuanFatz_MageActivity.FB2TZ_MList.size()+")");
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
        // Hidden and dismissed before super.onDestroy(), ending any dialog still showing from an
        // unfinished load.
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
                    // Both a_bkll and return-to-parent mode close this screen. Only a_bkll reports
                    // RESULT_OK, which makes every parent screen finish too through
                    // onActivityResult.
                    finish(RESULT_OK, getIntent());
                    break;
                case R.id.a_mf_sxll:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_mf_sxll");
                    startActivity(new Intent(mContext, FaBu2tz_SsActivity.class));
                    break;
                case R.id.a_fabu2tz_backbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2tz_backbtn");
                    // The tag last set by initView, showTJ or showFHSJ decides what this press
                    // does.
                    switch ((Integer) v.getTag()) {
                        case R.drawable.a_btn_fhsj:
                            finish(RESULT_CANCELED, getIntent());
                            break;
                        case R.drawable.a_btn_tj:
                            ArrayList<OTZGGPB2_GLObject> addlist = new ArrayList<>();
                            for(OTZGGPB2_GLObject data:mZhuanFa_AddAdapter.mlist){
                                if(data.isSelet()){
                                    // Before being added, type "2" rows are stamped with the name
                                    // of the parent row this screen was opened from.
                                    if(CommonUtil.strEqualstr2(data.getType(), "2")){
                                        data.setSjzzname(strsjzzname);
                                    }
                                    addlist.add(data);
                                }
                            }
                            // With no entries yet, every selected row is added as is. The label
                            // then shows the new size, or stays empty if nothing was selected.
                            if (CommonUtil.listIsNull(ZhuanFatz_MageActivity.FB2TZ_MList)) {
                                ZhuanFatz_MageActivity.FB2TZ_MList.addAll(addlist);
                                String str = "";
                                if(ZhuanFatz_MageActivity.FB2TZ_MList.size()>0){
                                    str = "("+ZhuanFatz_MageActivity.FB2TZ_MList.size()+")";
                                }
                                mnubtv.setText(str);
                            } else {
                                // Otherwise each selected row is matched by aid against the list
                                // as it stood before this press. A match only takes the row's
                                // isAll flag, and a row is queued in showlist when the scan passes
                                // the last entry without a match. Example: list A, B with
                                // selection B, C updates B, queues C and shows "(3)".
                                ArrayList<OTZGGPB2_GLObject> showlist = new ArrayList<>();
                                for(int i=0;i<addlist.size();i++){
                                    OTZGGPB2_GLObject dataobj = addlist.get(i);
                                    for(int j=0;j<ZhuanFatz_MageActivity.FB2TZ_MList.size();j++){
                                        OTZGGPB2_GLObject listobj = ZhuanFatz_MageActivity.FB2TZ_MList.get(j);
                                        if(CommonUtil.strEqualstr2(listobj.getAid(), dataobj.getAid())){
                                            listobj.setAll(dataobj.isAll());
                                            break;
                                        }else{
                                            if((j+1)==ZhuanFatz_MageActivity.FB2TZ_MList.size()){
                                                showlist.add(dataobj);
                                            }
                                        }
                                    }
                                }
                                ZhuanFatz_MageActivity.FB2TZ_MList.addAll(showlist);

                                String str = "";
                                if(ZhuanFatz_MageActivity.FB2TZ_MList.size()>0){
                                    str = "("+ZhuanFatz_MageActivity.FB2TZ_MList.size()+")";
                                }
                                mnubtv.setText(str);
                            }
                            break;
                    }
                    break;
                case R.id.a_fabu2tz_add_yxzbtn:
                    mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2tz_add_yxzbtn");
                    // The selected-list screen opens only when something is selected. It uses the
                    // same request code 10061, so its OK press also finishes this screen with
                    // RESULT_OK.
                    if (ZhuanFatz_MageActivity.FB2TZ_MList.size() <= 0) {
                        mApplicationUtil.ToastShow(mContext, "请先添加接收对象！");
                    } else {
                        startActivityForResult(new Intent(mContext, ZhuanFatz_MageActivity.class),
                                10061);
                    }
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The footer sits at position getCount(), so this bound ignores taps on it.
            if (position <= mZhuanFa_AddAdapter.getCount()-1) {
                final OTZGGPB2_GLObject clickitme = mZhuanFa_AddAdapter.mlist.get(position);
                mApplicationUtil.ToastKaihatsu(mContext, clickitme.getAname());
                // Rows flagged isAll or of type "2" do nothing when tapped; any other row drills
                // one level down.
                if (clickitme.isAll()||CommonUtil.strEqualstr2(clickitme.getType(), "2")) {//已选择
                }else{
                    // These fields of this screen are changed before being passed on. strgid and
                    // selfFlg as null reach the child only when itemobj is null, since the child's
                    // initVar otherwise takes them from itemobj.
                    strpid = clickitme.getPid();
                    strgid = null;
                    strselfFlg = null;
                    Intent intent = new Intent(mContext, ZhuanFatz_AddActivity.class);
                    intent.putExtra("data", itemobj);
                    intent.putExtra("strpid", strpid);
                    intent.putExtra("strgid", strgid);
                    intent.putExtra("strsjzzname", clickitme.getAname());
                    intent.putExtra("isFirst", false);
                    startActivityForResult(intent, 10061);
                }
            }
        }
    };

    /**
     * Count of showTJ calls not yet matched by showFHSJ, kept at zero or above.
     */
    private int nub = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from a child level or the selected-list screen closes this screen with the
        // same data, so the result climbs the whole chain of screens. Other results leave this
        // screen open.
        switch (requestCode) {
            case 10061:
                switch (resultCode) {
                    case RESULT_OK:
                        finish(RESULT_OK, data);
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
