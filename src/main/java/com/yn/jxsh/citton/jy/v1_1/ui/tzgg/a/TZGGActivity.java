/*
 * Shows a paged list of notices loaded on background threads, filtered by tabs, by a filter
 * screen, or both, and can read notice details aloud with text-to-speech. Paging and filter state
 * sits in fields (pg, pageSize and the str* values). Each load copies these fields into a reused
 * runnable, starts it on a new Thread, and the runnable's IRefreshUIContainer callback clears the
 * adapter on page 0, appends the results and advances pg. For reading aloud, GetShosaiRunnable
 * fetches one item's detail and speakMsg splits its text into pieces. Each successful synthesis
 * sends a message through hand to uiRefresher, which speaks the next piece or moves on to the next
 * list position.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OShosaiObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomSpeakDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad.TZGGAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.GetShosaiRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGSXListRunnable;

import java.util.ArrayList;

public class TZGGActivity extends BaseActivity {
    private LinearLayout mnomessg = null;//无信息布局
    private ListView mListView = null;//通知公告列表
    private TZGGAdapter mTZGGAdapter = null;//通知公告列表数据适配器
    private TZGGListRunnable mTZGGLRunnable = null;//通知公告列表线程工作者
    /**
     * Set when a list load starts and cleared in the load callback or on the not-logged-in path.
     * Pull-down refresh and TZGGListRunnable skip their work while it is set.
     */
    private boolean mTZGGLLock = false;//通知公告列表线程锁

    /**
     * Zero-based page index sent with each request. Tabs, pull-down refresh and the filter screen
     * reset it to 0, and each successful page adds one, so after pages 0 and 1 load, a pull-up
     * asks for page 2.
     */
    public int pg = 0;//分页数
    private int pageSize = 10;//每页条数
    private String strreadUid = null;// 查询是否已阅读人id
    private String strunReadFlg = null;// 查询阅读与未阅读
    private String strstrTime = null;// 发布时间段的起始时间
    private String strendTime = null;// 发布时间段的结束时间
    private String type = null;
    private String strtype = null;// 消息类型
    private String strcondition = null;// 查询条件
    /**
     * Stays -1 until a tab is checked; 0 to 4 match the cases in oncheck, and onRestart replays
     * the matching click method.
     */
    private int ridiogroup_tag = -1;
    private GetShosaiRunnable mGSRunnable = null;//查询通知公告详情线程工作者
    private boolean mGSLock = false;//通知公告详情线程锁

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Creates the speak dialog used by speakMsg and onDestroy, so it must run before either
        // can be reached.
        initXunFei(mContext);

        /*//布局视图初始化*/
        setContentView(R.layout.a_tzgg);

        /*//界面初始化*/
        startCreate();

    }

    /*//界面初始化*/
    private void startCreate() {
        initVar();//变量初始化
        initView();//控件初始化
        // Loads page 0 of the unread tab. If setChecked in initView already fired oncheck, that
        // load holds mTZGGLLock and this call returns without starting another.
        clickWD();
    }

    // ------------------------------------------ 初始化变量 -------------------------------------------
    private void initVar() {
        CustomProgressDialog.setBackCanncel(false);
    }

    // ------------------------------------------ 初始化控件 -------------------------------------------
    private void initView() {
        /*//按键组*/
        findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
        findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);
        /*//其他*/
        RadioGroup ridiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        ridiogroup.setOnCheckedChangeListener(oncheck);
        RadioButton mRadioButton = (RadioButton) findViewById(R.id.rb_wd);
        // Checked after the listener is attached, so any change of check state goes through
        // oncheck and records ridiogroup_tag 0.
        mRadioButton.setChecked(true);
        // The no-message view is a list footer, so the list has one more row than the adapter;
        // onItem depends on this.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
        mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.addFooterView(footerView);
        mTZGGAdapter = new TZGGAdapter(mContext);
        mListView.setAdapter(mTZGGAdapter);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setFocusable(false);
        // A fully transparent color removes the pressed highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setOnItemClickListener(onItem);
        CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
        mCustomPullToRefreshView.setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(CustomPullToRefreshView view) {
                // Resets paging only when no list load is running, so a load already in flight
                // keeps its page number. Completion is signalled right away, not when data
                // arrives.
                if (!mTZGGLLock) {
                    TZGGActivity.this.pg = 0;
                    loadData();
                }
                view.onHeaderRefreshComplete();
            }
        });

        mCustomPullToRefreshView.setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(CustomPullToRefreshView view) {
                // Asks for page pg without resetting it; loadData's lock check drops the request
                // if a load is still running.
                loadData();
                view.onFooterRefreshComplete();
            }
        });
    }

    // ------------------------------------------ 界面刷新 ---------------------------------------------
    /*//加载列表数据*/
    private void loadData() {
        TZGGListRunnable();
    }

    /**
     * Each tab method resets pg to 0, sets either the unread flag or a type code and clears the
     * other, then reloads. Values from the filter screen (times, condition, readUid) are left as
     * they were.
     */
    private void clickQB() {
        strtype = null;
        pg = 0;
        strunReadFlg = null;
        loadData();
    }

    private void clickWD() {
        strtype = null;
        pg = 0;
        strunReadFlg = "0";
        loadData();
    }

    private void clickZF() {
        strunReadFlg = null;
        pg = 0;
        strtype = "1";
        loadData();
    }

    private void clickDB() {
        strunReadFlg = null;
        pg = 0;
        strtype = "2";
        loadData();
    }

    private void clickBJ() {
        strunReadFlg = null;
        pg = 0;
        strtype = "3";
        loadData();
    }

    /**
     * Stores the filter-screen values and restarts at page 0, keeping the current tab's strtype
     * and strunReadFlg.
     */
    private void TZGGSXListRunnable(String rreadUid, String rstrTime, String rendTime, String rcondition,
                                    String rtype) {
        strcondition = rcondition;
        strendTime = rendTime;
        strstrTime = rstrTime;
        strreadUid = rreadUid;
        type = rtype;
        pg = 0;
        TZGGSXListRunnable();
    }

    // ------------------------------------------ 触发事件 ---------------------------------------------
    /*//按键组*/
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.a_mf_syll:
                    finish(RESULT_CANCELED, getIntent());
                    break;
                case R.id.a_mf_sxll:
                    // The request code is matched again in onActivityResult.
                    startActivityForResult(new Intent(mContext, TZGGSXActivity.class), 10030);
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows at or past getCount() are the footer: with 10 items the footer sits at position
            // 10, and 10 <= 9 fails, so the tap is ignored.
            if (position <= mTZGGAdapter.getCount() - 1) {
                OTZGGListObject clickitme = mTZGGAdapter.mlist.get(position);
                mApplicationUtil.ToastKaihatsu(mContext, clickitme.getTitle());
                // Marks the item read locally, so onResume's notifyDataSetChanged redraws it as
                // read when the detail screen closes.
                clickitme.setReadFlg("1");
                Intent intent = new Intent(mContext, TZGGXXActivity.class);
                intent.putExtra("anId", clickitme.getAnId());
                startActivity(intent);
            }
        }
    };
    RadioGroup.OnCheckedChangeListener oncheck = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clears only the filter-screen type on a tab change; the other filter values carry
            // over.
            type = null;
            switch (checkedId) {
                case R.id.rb_wd:
                    ridiogroup_tag = 0;
                    clickWD();
                    break;
                case R.id.rb_qb:
                    ridiogroup_tag = 1;
                    clickQB();
                    break;
                case R.id.rb_zf:
                    ridiogroup_tag = 2;
                    clickZF();
                    break;
                case R.id.rb_db:
                    ridiogroup_tag = 3;
                    clickDB();
                    break;
                case R.id.rb_bj:
                    ridiogroup_tag = 4;
                    clickBJ();
                    break;
            }
        }
    };

    // ------------------------------------------ 启动线程 ---------------------------------------------
    TZGGSXListRunnable mTZGGSXLRunnable = null;//筛选列表线程工作者

    private void TZGGListRunnable() {
        if (!mTZGGLLock) {
            mTZGGLLock = true;
            mCustomProgressDialog.show();
            if (mTZGGLRunnable == null) {
                // Built once and reused; the callback reads pg when it runs, not when the load
                // started.
                mTZGGLRunnable = new TZGGListRunnable(new IRefreshUIContainer() {
                    @Override
                    public void refreshUI(Message msg) {
                        switch (msg.what) {
                            case 1:
                                /*//第一页时先清空列表*/
                                if (pg == 0) {
                                    CommonUtil.listClear(mTZGGAdapter.mlist);
                                    mTZGGAdapter.notifyDataSetChanged();
                                }
                                refreshData((ArrayList<OTZGGListObject>) msg.obj);
                                pg++;
                                break;
                            default:
                                // On any result other than 1, msg.obj's text is shown, and
                                // refreshData(null) appends nothing but still updates the
                                // no-message view.
                                mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                refreshData(null);
                                break;
                        }
                        mCustomProgressDialog.hide();
                        // The lock is released after every outcome, so later loads can start.
                        mTZGGLLock = false;
                    }
                });
            }
            // When not logged in, releases the lock and hides the progress dialog without loading.
            if (!ManageData.cheakIsLogin(mContext)) {
                mTZGGLLock = false;
                mCustomProgressDialog.hide();
                return;
            } else {
                mTZGGLRunnable.ruid = ManageData.mConfigObject.myUid;
                mTZGGLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
                mTZGGLRunnable.runit = ManageData.mConfigObject.sUnitId;
                mTZGGLRunnable.rstrTime = strstrTime;
                mTZGGLRunnable.rendTime = strendTime;
                mTZGGLRunnable.rcondition = strcondition;
                mTZGGLRunnable.rPg = pg;
                mTZGGLRunnable.rSz = pageSize;
                mTZGGLRunnable.rtype = strtype;
                mTZGGLRunnable.type = type;
                mTZGGLRunnable.rreadUid = strreadUid;
                mTZGGLRunnable.runReadFlg = strunReadFlg;
                // Fields are set before each new Thread runs the shared runnable instance.
                new Thread(mTZGGLRunnable).start();
            }
        }
    }

    /**
     * Loads the first page with the filter-screen values and the current tab's strtype and
     * strunReadFlg. Unlike TZGGListRunnable it holds no lock.
     */
    private void TZGGSXListRunnable() {
        mCustomProgressDialog.show();
        if (mTZGGSXLRunnable == null) {
            mTZGGSXLRunnable = new TZGGSXListRunnable(new IRefreshUIContainer() {
                @Override
                public void refreshUI(Message msg) {
                    switch (msg.what) {
                        case 1:
                            /*//第一页时先清空列表*/
                            if (pg == 0) {
                                CommonUtil.listClear(mTZGGAdapter.mlist);
                                mTZGGAdapter.notifyDataSetChanged();
                            }
                            refreshData((ArrayList<OTZGGListObject>) msg.obj);
                            pg++;
                            break;
                        default:
                            mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                            refreshData(null);
                            break;
                    }
                    // This loader takes no lock, so there is none to release here.
                    mCustomProgressDialog.hide();
                }
            });
        }
        if (!ManageData.cheakIsLogin(mContext)) {
            mCustomProgressDialog.hide();
            return;
        } else {
            mTZGGSXLRunnable.uid = ManageData.mConfigObject.myUid;
            mTZGGSXLRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
            mTZGGSXLRunnable.unit = ManageData.mConfigObject.sUnitId;
            mTZGGSXLRunnable.strTime = strstrTime;
            mTZGGSXLRunnable.endTime = strendTime;
            mTZGGSXLRunnable.condition = strcondition;
            mTZGGSXLRunnable.readUid = strreadUid;
            mTZGGSXLRunnable.rPg = pg;
            mTZGGSXLRunnable.rSz = pageSize;
            mTZGGSXLRunnable.type = type;
            mTZGGSXLRunnable.runReadFlg = strunReadFlg;
            mTZGGSXLRunnable.rtype = strtype;
            new Thread(mTZGGSXLRunnable).start();
        }
    }

    // ------------------------------------------ 刷新数据 ---------------------------------------------
    /*//追加列表数据并刷新*/
    protected void refreshData(ArrayList<OTZGGListObject> obj) {
        // Null is turned into an empty list so the failure path still updates the no-message view.
        // That view shows only when the adapter list is empty after the append.
        if (obj == null) {
            obj = new ArrayList<OTZGGListObject>();
        }
        mTZGGAdapter.mlist.addAll(obj);
        if (CommonUtil.listIsNull(mTZGGAdapter.mlist)) {
            mnomessg.setVisibility(View.VISIBLE);
        } else {
            mnomessg.setVisibility(View.GONE);
        }
        mTZGGAdapter.notifyDataSetChanged();
    }

    // ------------------------------------------ 获取信息 ---------------------------------------------
    /*//获取朗读信息详情*/
    public void GetShosaiRunnable(ArrayList<OTZGGListObject> lst, int posit) {
        // Stored in fields even when the lock is held, so speakMsg's callback can later advance
        // position through the same list.
        this.list = lst;
        this.position = posit;
        // Accepts positions 0 to size-1: with 3 items, position 3 fails the check and reading
        // stops.
        if (lst.size() >= (position + 1)) {
            if (!mGSLock) {
                mGSLock = true;
                mCustomProgressDialog.show();
                if (mGSRunnable == null) {
                    mGSRunnable = new GetShosaiRunnable(new IRefreshUIContainer() {
                        @Override
                        public void refreshUI(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    OShosaiObject obj = (OShosaiObject) msg.obj;
                                    // The fixed sentence is spoken after each item. Reading the
                                    // next item is driven from speakMsg once every piece has been
                                    // spoken.
                                    speakMsg(obj.getTitle() + obj.getContent() + "。注意，本条阅读完毕！");
                                    break;
                                default:
                                    mApplicationUtil.ToastShow(mContext, msg.obj.toString());
                                    break;
                            }
                            mCustomProgressDialog.hide();
                            mGSLock = false;
                        }
                    });
                }
                // When not logged in, releases the detail lock and hides the progress dialog
                // without fetching.
                if (!ManageData.cheakIsLogin(mContext)) {
                    mGSLock = false;
                    mCustomProgressDialog.hide();
                    return;
                } else {
                    mGSRunnable.ruid = ManageData.mConfigObject.myUid;
                    mGSRunnable.ruid = ManageData.mConfigObject.myUid;
                    mGSRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
                    // The detail request targets the item at the current reading position.
                    mGSRunnable.ranId = list.get(position).getAnId();
                    new Thread(mGSRunnable).start();
                }
            }
        }
    }

    /**
     * Index in list of the item being read; speakMsg's callback increments it after each item.
     */
    private int position = 0;
    private ArrayList<OTZGGListObject> list = null;
    public CustomSpeakDialog mSpeakDialog = null;
    /**
     * Count of pieces finished for the current text. onCompleted pre-increments it, so the first
     * completion sends arg1 1, the index of the next piece.
     */
    int speak = 0;
    /**
     * Created during construction, so it is bound to the activity's thread. It forwards
     * synthesizer completions to uiRefresher.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uiRefresher.refreshUI(msg);
        }

    };

    /**
     * Replaced on each speakMsg call, so completions always advance the most recent text.
     */
    IRefreshUIContainer uiRefresher;

    protected void initXunFei(Context mContext) {
        // The synthesizer field is static (the static stopSpeakMsg uses it), so login, creation
        // and the voice, speed and volume settings happen only while it is still null. The speak
        // dialog is created on every call.
        if (mSpeechSynthesizer == null) {
            SpeechUser.getUser().login(mContext, null, null, "appid=YOUR_APP_ID", loginListener);
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(getApplicationContext());
            // 设置发音人
            mSpeechSynthesizer.setParameter("voice_name", "xiaoyan");
            // 设置语速
            mSpeechSynthesizer.setParameter("speed", "25");
            // 设置音量
            mSpeechSynthesizer.setParameter("volume", "80");
        }
        mSpeakDialog = CustomSpeakDialog.createDialog(mContext, true);
    }

    /**
     * Ignores every login event; speech setup does not wait for login to finish.
     */
    private SpeechListener loginListener = new SpeechListener() {
        @Override
        public void onEvent(int eventType, Bundle params) {
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }

    };
    /**
     * 合成回调监听。
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            mApplicationUtil.ToastShow(mContext, "开始播放!");
        }

        @Override
        public void onSpeakPaused() {
            mApplicationUtil.ToastShow(mContext, "暂停播放!");
        }

        @Override
        public void onSpeakResumed() {
            mApplicationUtil.ToastShow(mContext, "恢复播放!");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Only a successful piece sends a message. After an error nothing more is spoken and
            // the chain to the next item stops.
            if (error == null) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = ++speak;
                hand.sendMessage(msg);
            }
        }

    };

    /**
     * Static so it can stop the shared synthesizer without an activity instance.
     */
    public static void stopSpeakMsg() {
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.stopSpeaking();
        }
    }

    public void speakMsg(String cnt) {
        // Empty or null text returns before the dialog is shown, which also ends the chain to the
        // next item.
        if (CommonUtil.isNull(cnt)) {
            return;
        }
        int strLength = cnt.length();
        int count = 200;
        final ArrayList<String> strlist = new ArrayList<String>();
        // Splits into 200-character pieces: a 450-character text gives [0,200), [200,400) and
        // [400,450).
        for (int i = 0; i < strLength; i += count) {
            strlist.add(cnt.substring(i, ((i + count) < strLength) ? (i + count) : strLength));
        }
        mSpeakDialog.show();
        // 逐段朗读，读完后读取下一条
        uiRefresher = new IRefreshUIContainer() {
            @Override
            public void refreshUI(Message msg) {
                switch (msg.what) {
                    case 1:
                        // When arg1 equals the piece count, the counter resets, the dialog hides
                        // and the next position is fetched. GetShosaiRunnable's bounds check ends
                        // the chain after the last item.
                        if (msg.arg1 < strlist.size()) {
                            mSpeechSynthesizer.startSpeaking(strlist.get(msg.arg1), mSynListener);
                        } else {
                            speak = 0;
                            mSpeakDialog.hide();
                            position += 1;
                            GetShosaiRunnable(list, position);
                        }
                        break;
                }
            }

        };
        // 开始朗读
        speak = 0;
        // The first piece is started here directly; speak is reset just before so the first
        // completion reports index 1.
        mSpeechSynthesizer.startSpeaking(strlist.get(0), mSynListener);
    }

    @Override
    protected void onResume() {
        CittonActivity.ShowExitDialog = false;
        // Redraws rows whose read flag onItem changed.
        mTZGGAdapter.notifyDataSetChanged();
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

    private boolean isForResult = false;

    @Override
    protected void onRestart() {
        // Replays the selected tab's first-page load unless isForResult was set; with
        // ridiogroup_tag -1 nothing loads.
        if (!isForResult) {
            switch (ridiogroup_tag) {
                case 0:
                    clickWD();
                    break;
                case 1:
                    clickQB();
                    break;
                case 2:
                    clickZF();
                    break;
                case 3:
                    clickDB();
                    break;
                case 4:
                    clickBJ();
                    break;
                default:
                    break;
            }
        }
        // Cleared after each restart, so the skip applies only once.
        isForResult = false;
        super.onRestart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        /*//隐藏进度框*/
        mCustomProgressDialog.hide();
        // 关闭进度框
        mCustomProgressDialog.dismiss();
        // Stops the shared static synthesizer so speech does not continue after the activity is
        // gone.
        stopSpeakMsg();
        mSpeakDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Set for every result, including cancelled or unrelated request codes.
        isForResult = true;
        switch (requestCode) {
            case 10030:
                switch (resultCode) {
                    case RESULT_OK:
                        String rreadUid = data.getStringExtra("readUid");
                        String rstrTime = data.getStringExtra("strTime");
                        String rendTime = data.getStringExtra("endTime");
                        String rcondition = data.getStringExtra("condition");
                        String rtype = data.getStringExtra("type");
                        // A type of "-1" from the filter screen means no type and is sent as null.
                        if ("-1".equals(rtype)) {
                            rtype = null;
                        }
                        // Only an OK result from request 10030 starts a filtered load; every path
                        // still passes the result to the superclass.
                        TZGGSXListRunnable(rreadUid, rstrTime, rendTime, rcondition, rtype);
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
