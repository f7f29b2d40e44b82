/*
 * Shows a paged list of posts for one selected group. On create it runs GetTLZRunnable on a worker
 * thread to fetch the user's groups. Its callback saves the first group's gid and gname into
 * ManageData.mConfigObject, fills the drop-down popup with the group names, and then calls
 * TLZListRunnable to fetch page 0. Three tab views set the request filters strcrtUid and strmode
 * and restart paging. Pulling down resets pg to 0, pulling up requests the page at pg, and two
 * boolean locks stop a second request of the same kind from starting while one is running.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.a;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZListObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZZUObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPopMune;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.ad.TLZAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.r.GetTLZRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.r.TLZListRunnable;

import java.util.ArrayList;

/**
 * TLZ
 *
 */
public class TLZActivity extends BaseActivity {
    // 属性
    private ListView mListView = null;
    /**
     * Adapter whose public mlist is read and appended to directly by refreshData, the success
     * callback and the item click listener.
     */
    private TLZAdapter mTLZAdapter = null;
    /**
     * Footer row that refreshData shows only when the adapter list is empty.
     */
    private LinearLayout mnomessg = null;

    // title
    private ImageView msxiv = null;
    private TextView msxtv = null;
    /**
     * The three filter tabs; each tab's tag holds the drawable ID currently set as its background,
     * and the click methods compare that tag to tell whether the tab is already selected (the "2"
     * drawables mark the selected state).
     */
    private TextView malltv = null, //
            mmytv = null,//
            mmyzttv = null;
    /**
     * Title bar; clicking it opens the group popup, or refetches groups if none are loaded.
     */
    private View ttll = null;

    // data
    // 请求list
    private TLZListRunnable mTLZLRunnable = null;
    /**
     * Set while a list request is running; TLZListRunnable does nothing while it is true, and the
     * list callback clears it.
     */
    private boolean mTLZLLock = false;// 请求锁
    // 分页参数
    public int pg = 0;
    /**
     * Page size sent as rSz on every list request.
     */
    private int sz = 10;
    /**
     * Creator uid filter: null for the all tab, the current user's uid for the other two tabs.
     */
    private String strcrtUid = null;
    /**
     * Selected group id and name; if either is null or empty, TLZListRunnable fetches the groups
     * instead of the list.
     */
    private String strgid = null;
    private String strgname = null;
    /**
     * Sent as rmode: 1 only for the mytv tab, 0 for the other two.
     */
    private int strmode = 0;

    private GetTLZRunnable mGTLZZURunnable = null;
    /**
     * Set while a group request runs, checked at the start of GKZXListRunnable.
     */
    private boolean mGTLZZULock = false;
    private CustomPopMune popMenu;
    /**
     * Group names shown in the popup, index-aligned with tlzlist; it stays empty until a group
     * request succeeds, and while empty a title click fetches groups instead of opening the popup.
     */
    private String[] TypeAry = new String[]{};

    /**
     * Groups from the last successful group fetch; popup positions index into it.
     */
    private ArrayList<OTLZZUObject> tlzlist = null;
    /**
     * Set when the post screen returns RESULT_OK, so clickALL reloads even though the all tab is
     * already selected.
     */
    private boolean isForResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tlz);
        startCreate();
    }

    /**
     * initView must run before GKZXListRunnable because the group callback uses popMenu and the
     * tab views it creates.
     */
    private void startCreate() {
        initVar();
        initView();
        GKZXListRunnable();
    }

    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);
    }

    private void initView() {
        // Back area and the area that opens the post screen.
        findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
        findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);

        // title
        ttll = findViewById(R.id.a_tlz_ttll);
        ttll.setOnClickListener(onClick);
        msxtv = (TextView) findViewById(R.id.a_tlz_sxtv);
        msxiv = (ImageView) findViewById(R.id.a_tlz_sxiv);
        malltv = (TextView) findViewById(R.id.a_tlz_alltv);
        malltv.setOnClickListener(onClick);
        mmytv = (TextView) findViewById(R.id.a_tlz_mytv);
        mmytv.setOnClickListener(onClick);
        mmyzttv = (TextView) findViewById(R.id.a_tlz_myzttv);
        mmyzttv.setOnClickListener(onClick);
        // Initial state: the all tab is selected, and each tag mirrors the background set next to
        // it.
        malltv.setTag(R.drawable.a_tlz_all2);
        malltv.setBackgroundResource(R.drawable.a_tlz_all2);
        malltv.setTextColor(Color.rgb(0, 0, 0));
        mmytv.setTag(R.drawable.a_tlz_my1);
        mmytv.setBackgroundResource(R.drawable.a_tlz_my1);
        mmytv.setTextColor(Color.rgb(255, 255, 255));
        mmyzttv.setTag(R.drawable.a_tlz_myzt1);
        mmyzttv.setBackgroundResource(R.drawable.a_tlz_myzt1);
        mmyzttv.setTextColor(Color.rgb(255, 255, 255));


        // listview
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg,
                null);
        mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.addFooterView(footerView);
        mTLZAdapter = new TLZAdapter(mContext);
        mListView.setAdapter(mTLZAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setFocusable(false);
        // listview - item click
        mListView.setSelector(new ColorDrawable(0x00000000));
        mListView.setOnItemClickListener(onItem);
        // pull listener
        CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
        mCustomPullToRefreshView
                .setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(CustomPullToRefreshView view) {
                        // 刷新
                        if (!mTLZLLock) {
                            pg = 0;
                            loadData();
                        }
                        view.onHeaderRefreshComplete();
                    }
                });
        mCustomPullToRefreshView
                .setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(CustomPullToRefreshView view) {
                        // 加载
                        loadData();
                        view.onFooterRefreshComplete();
                    }
                });

        // The popup starts with the empty TypeAry and is refilled when the group request succeeds.
        popMenu = new CustomPopMune(mContext, R.layout.custom_chose_list, R.layout.custom_popmenu_item);
        popMenu.addItems(TypeAry);
        popMenu.setOnItemClickListener(popmenuItemClickListener);
        // On dismiss the arrow icon is reset and the title, strgid and strgname are taken from the
        // popup's selected position, which indexes tlzlist.
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                msxiv.setImageResource(R.drawable.a_tlz_xl1);
                msxtv.setText(TypeAry[popMenu.getSelectPosition()]);
                strgid = tlzlist.get(popMenu.getSelectPosition()).getGid();
                strgname = tlzlist.get(popMenu.getSelectPosition()).getGname();
            }
        });
        // Title shows the group name saved in config until the group fetch replaces it.
        popMenu.setPosition(0);
        msxtv.setText(ManageData.mConfigObject.myGname);
    }

    private void loadData() {
        TLZListRunnable();
    }

    /**
     * Switches to all posts (no creator, mode 0) and reloads from page 0, but only if the tab is
     * not already selected or a post was just published.
     */
    private void clickALL() {
        // The tag was stored as an autoboxed Integer; the cast unboxes it so != compares values.
        if ((Integer) malltv.getTag() != R.drawable.a_tlz_all2 || isForResult) {
            isForResult = false;
            malltv.setTag(R.drawable.a_tlz_all2);
            malltv.setBackgroundResource(R.drawable.a_tlz_all2);
            malltv.setTextColor(Color.rgb(0, 0, 0));
            mmytv.setTag(R.drawable.a_tlz_my1);
            mmytv.setBackgroundResource(R.drawable.a_tlz_my1);
            mmytv.setTextColor(Color.rgb(255, 255, 255));
            mmyzttv.setTag(R.drawable.a_tlz_myzt1);
            mmyzttv.setBackgroundResource(R.drawable.a_tlz_myzt1);
            mmyzttv.setTextColor(Color.rgb(255, 255, 255));

            pg = 0;
            strcrtUid = null;
            strmode = 0;
            TLZListRunnable();
        }
    }

    private void clickMY() {
        // Switches to the current user's posts with mode 1 and reloads from page 0; does nothing
        // if already selected.
        if ((Integer) mmytv.getTag() != R.drawable.a_tlz_my2) {
            mmytv.setTag(R.drawable.a_tlz_my2);
            mmytv.setBackgroundResource(R.drawable.a_tlz_my2);
            mmytv.setTextColor(Color.rgb(0, 0, 0));
            malltv.setTag(R.drawable.a_tlz_all1);
            malltv.setBackgroundResource(R.drawable.a_tlz_all1);
            malltv.setTextColor(Color.rgb(255, 255, 255));
            mmyzttv.setTag(R.drawable.a_tlz_myzt1);
            mmyzttv.setBackgroundResource(R.drawable.a_tlz_myzt1);
            mmyzttv.setTextColor(Color.rgb(255, 255, 255));

            pg = 0;
            strcrtUid = ManageData.mConfigObject.myUid;
            strmode = 1;
            TLZListRunnable();
        }
    }

    /**
     * Uses the current user's uid like clickMY but with mode 0, then reloads from page 0; does
     * nothing if already selected.
     */
    protected void clickMYZT() {
        if ((Integer) mmyzttv.getTag() != R.drawable.a_tlz_myzt2) {
            mmyzttv.setTag(R.drawable.a_tlz_myzt2);
            mmyzttv.setBackgroundResource(R.drawable.a_tlz_myzt2);
            mmyzttv.setTextColor(Color.rgb(0, 0, 0));
            mmytv.setTag(R.drawable.a_tlz_my1);
            mmytv.setBackgroundResource(R.drawable.a_tlz_my1);
            mmytv.setTextColor(Color.rgb(255, 255, 255));
            malltv.setTag(R.drawable.a_tlz_all1);
            malltv.setBackgroundResource(R.drawable.a_tlz_all1);
            malltv.setTextColor(Color.rgb(255, 255, 255));

            pg = 0;
            strcrtUid = ManageData.mConfigObject.myUid;
            strmode = 0;
            TLZListRunnable();
        }
    }

    /**
     * Without a group it fetches groups instead, and that fetch's success callback calls back
     * here. Otherwise it starts at most one list request, with the lock set before the dialog is
     * shown.
     */
    private void TLZListRunnable() {
        Log.v("ly","---TLZListRunnable");
        if (CommonUtil.isNull(strgid) || CommonUtil.isNull(strgname)) {
            GKZXListRunnable();
        } else {
            if (!mTLZLLock) {
                mTLZLLock = true;
                // 显示加载圈
                mCustomProgressDialog.show();
                // The runnable and its callback are built once and reused; only the request fields
                // below are reassigned on each call.
                if (mTLZLRunnable == null) {
                    mTLZLRunnable = new TLZListRunnable(new IRefreshUIContainer() {
                        @Override
                        public void refreshUI(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    Log.v("ly","---RESULT_SUCCESS");
                                    // Page 0 means a fresh load, so the old rows are cleared
                                    // before the new page is appended.
                                    if (pg == 0) {
                                        CommonUtil.listClear(mTLZAdapter.mlist);
                                        mTLZAdapter.notifyDataSetChanged();
                                    }
                                    refreshData((ArrayList<OTLZListObject>) msg.obj);
                                    // pg advances only on success, so after a failure the next
                                    // pull asks for the same page again.
                                    pg++;
                                    break;
                                default:
                                    // On failure msg.obj carries the message text;
                                    // refreshData(null) still updates the empty-list footer.
                                    mApplicationUtil.ToastShow(mContext,
                                            msg.obj.toString());
                                    refreshData(null);
                                    break;
                            }
                            // 关闭加载圈
                            mCustomProgressDialog.hide();
                            mTLZLLock = false;
                        }
                    });
                }
                // Without a login the lock and dialog are released before returning; otherwise the
                // next pull or tab click could never start a request.
                if (!ManageData.cheakIsLogin(mContext)) {
                    mTLZLLock = false;
                    mCustomProgressDialog.hide();
                    return;
                }
                mTLZLRunnable.rcrtUid = strcrtUid;
                mTLZLRunnable.ruid = ManageData.mConfigObject.myUid;
                mTLZLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
                mTLZLRunnable.rgid = strgid;
                mTLZLRunnable.rmode = strmode;
                // With pg = 2 and sz = 10 this asks for the third page of ten rows.
                mTLZLRunnable.rPg = pg;
                Log.v("ly","pg="+pg);
                mTLZLRunnable.rSz = sz;
                // 开启请求线程
                new Thread(mTLZLRunnable).start();
            }
        }
    }

    /**
     * Appends a page to the adapter list, treating null as an empty page, then shows the footer
     * row only if the whole list is still empty.
     */
    protected void refreshData(ArrayList<OTLZListObject> obj) {
        if (obj == null) {
            obj = new ArrayList<OTLZListObject>();
        }
        mTLZAdapter.mlist.addAll(obj);
        // 显示或隐藏没有消息按钮
        if (CommonUtil.listIsNull(mTLZAdapter.mlist)) {
            mnomessg.setVisibility(View.VISIBLE);
        } else {
            mnomessg.setVisibility(View.GONE);
        }
        // 刷新ui
        mTLZAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the user's groups for the saved unit, guarded by mGTLZZULock and the login check.
     */
    private void GKZXListRunnable() {
        if (!mGTLZZULock) {
            mGTLZZULock = true;
            mCustomProgressDialog.show();

            if (mGTLZZURunnable == null) {
                mGTLZZURunnable = new GetTLZRunnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch (msg.what) {
                            case 1:
                                tlzlist = (ArrayList<OTLZZUObject>) msg.obj;
                                // An empty group list clears the saved group in config, persists
                                // that, shows a fixed message and calls clearMyData.
                                if (CommonUtil.listIsNull(tlzlist)) {
                                    mGTLZZULock = false;
                                    ManageData.mConfigObject.myGid = null;
                                    ManageData.mConfigObject.myGname = null;
                                    ManageData.mConfigObject.save();
                                    strgid = ManageData.mConfigObject.myGid;
                                    strgname = ManageData.mConfigObject.myGname;
                                    mCustomProgressDialog.hide();
                                    mApplicationUtil.ToastShow(
                                            mContext,
                                            "\u8eab\u4efd\u9a8c\u8bc1\u51fa\u73b0\u95ee\u9898\uff0c\u8bf7\u91cd\u65b0\u767b\u9646\uff01");
                                    ManageData.clearMyData();
                                } else {
                                    // The first group becomes the default selection and is saved
                                    // to config.
                                    ManageData.mConfigObject.myGid = tlzlist
                                            .get(0).getGid();
                                    ManageData.mConfigObject.myGname = tlzlist
                                            .get(0).getGname();
                                    ManageData.mConfigObject.save();
                                    strgid = ManageData.mConfigObject.myGid;
                                    strgname = ManageData.mConfigObject.myGname;
                                    // ListData
                                    TypeAry = new String[tlzlist.size()];
                                    for (int i = 0; i < tlzlist.size(); i++) {
                                        TypeAry[i] = tlzlist.get(i).getGname();
                                    }
                                    popMenu.addItems(TypeAry);
                                    popMenu.setPosition(0);
                                    mGTLZZULock = true;
                                    malltv.setTag(R.drawable.a_tlz_all2);
                                    malltv.setBackgroundResource(R.drawable.a_tlz_all2);
                                    malltv.setTextColor(Color.rgb(0, 0, 0));
                                    mmytv.setTag(R.drawable.a_tlz_my1);
                                    mmytv.setBackgroundResource(R.drawable.a_tlz_my1);
                                    mmytv.setTextColor(Color.rgb(255, 255, 255));
                                    mmyzttv.setTag(R.drawable.a_tlz_myzt1);
                                    mmyzttv.setBackgroundResource(R.drawable.a_tlz_myzt1);
                                    mmyzttv.setTextColor(Color.rgb(255, 255, 255));

                                    // With a group now known, it resets to the all tab at page 0
                                    // and loads the list.
                                    pg = 0;
                                    strcrtUid = null;
                                    strmode = 0;
                                    TLZListRunnable();
                                }
                                break;
                            default:
                                // On failure the saved group is cleared, so strgid and strgname
                                // become null and the next list request refetches groups.
                                mApplicationUtil.ToastShow(mContext,
                                        msg.obj.toString());
                                mGTLZZULock = false;
                                ManageData.mConfigObject.myGid = null;
                                ManageData.mConfigObject.myGname = null;
                                ManageData.mConfigObject.save();
                                strgid = ManageData.mConfigObject.myGid;
                                strgname = ManageData.mConfigObject.myGname;
                                mCustomProgressDialog.hide();
                                break;
                        }
                    }
                });
            }
            // Same login check as the list request: the lock and dialog are released when it
            // fails.
            if (!ManageData.cheakIsLogin(mContext)) {
                mGTLZZULock = false;
                mCustomProgressDialog.hide();
                return;
            }
            mGTLZZURunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
            mGTLZZURunnable.ruid = ManageData.mConfigObject.myUid;
            // Sends the login key, user id and unit id kept in config.
            mGTLZZURunnable.runit = ManageData.mConfigObject.sUnitId;
            new Thread(mGTLZZURunnable).start();
        }
    }

    @Override
    protected void onResume() {
        // Clears the static exit-dialog flag and redraws rows, which picks up changes such as a
        // new comment count.
        CittonActivity.ShowExitDialog = false;
        mTLZAdapter.notifyDataSetChanged();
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
        // The dialog is hidden and dismissed before the activity goes away.
        mCustomProgressDialog.hide();
        mCustomProgressDialog.dismiss();
        super.onDestroy();
    }

    // Listener
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_mf_syll:
                    // Closes the screen with RESULT_CANCELED, passing back the intent that started
                    // it.
                    finish(RESULT_CANCELED, getIntent());
                    break;
                case R.id.a_mf_sxll:
                    // 跳转发表页
                    Intent intent = new Intent(mContext, TLZFBActivity.class);
                    intent.putExtra("strgname",strgname);
                    intent.putExtra("strgid",strgid);
                    startActivityForResult(intent, 10040);
                    break;
                case R.id.a_tlz_ttll:
                    // The popup opens only once group names are loaded; otherwise the title click
                    // retries the group fetch.
                    if (TypeAry.length > 0) {
                        popMenu.showAsDropDown(ttll);
                        msxiv.setImageResource(R.drawable.a_tlz_xl2);
                    } else {
                        GKZXListRunnable();
                    }
                    break;
                case R.id.a_tlz_alltv:
                    clickALL();
                    break;
                case R.id.a_tlz_mytv:
                    clickMY();
                    break;
                case R.id.a_tlz_myzttv:
                    clickMYZT();
                    break;
            }
        }
    };
    private OTLZListObject clickitme = null;
    AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The footer row sits at position getCount(), so with 10 items position 10 is the
            // footer and its clicks are ignored.
            if (position > mTLZAdapter.getCount() - 1) {
                return;
            }
            // The clicked item is kept so its comment count can be updated when the detail screen
            // returns.
            clickitme = mTLZAdapter.mlist.get(position);
            mApplicationUtil.ToastKaihatsu(mContext, clickitme.getTitle());
            Intent intent = new Intent(mContext, TLZXQActivity.class);
            intent.putExtra("id", clickitme.getId());
            startActivityForResult(intent, 10041);
        }
    };
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                final int position, long id) {
            // The position is set before dismiss, so onDismiss and the lines below read the newly
            // chosen group; the tabs are then reset to all and page 0 of that group is loaded.
            popMenu.setPosition(position);
            mApplicationUtil.ToastKaihatsu(mContext, TypeAry[position] + "!");
            popMenu.dismiss();
            strgid = tlzlist.get(popMenu.getSelectPosition()).getGid();
            strgname = tlzlist.get(popMenu.getSelectPosition()).getGname();

            malltv.setTag(R.drawable.a_tlz_all2);
            malltv.setBackgroundResource(R.drawable.a_tlz_all2);
            malltv.setTextColor(Color.rgb(0, 0, 0));
            mmytv.setTag(R.drawable.a_tlz_my1);
            mmytv.setBackgroundResource(R.drawable.a_tlz_my1);
            mmytv.setTextColor(Color.rgb(255, 255, 255));
            mmyzttv.setTag(R.drawable.a_tlz_myzt1);
            mmyzttv.setBackgroundResource(R.drawable.a_tlz_myzt1);
            mmyzttv.setTextColor(Color.rgb(255, 255, 255));
            pg = 0;
            strcrtUid = null;
            strmode = 0;
            TLZListRunnable();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A successful post sets isForResult so clickALL reloads page 0 even if the all tab is
            // already selected; both branches return, so super is called only once.
            case 10040://com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZFBActivity
                switch (resultCode) {
                    case RESULT_OK:
                        // 发布成功
                        isForResult = true;
                        Log.v("ly","--------------------TLZFB");
                        clickALL();
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                }
            // The detail screen returns the comment count in "plnub" (0 if missing), which is
            // written as a string to the remembered item and redrawn.
            case 10041:
                if (data != null) {
                    int plnub = data.getIntExtra("plnub", 0);
                    if (clickitme != null) {
                        clickitme.setCommentCnt(plnub + "");
                        mTLZAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // Reached for request code 10041 and any other code not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
