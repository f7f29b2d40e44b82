/*
 * Starts the organization-directory network requests: department lists, department members, notice
 * lists and member search. Each public method builds a request runnable, copies the current user
 * id, login key and usually unit id out of ManageData.mConfigObject, fills in its own parameters
 * and runs it on a fresh thread, returning at once. Results come back through a
 * BaseHTTPCL.OnComplete that forwards to the caller's OnResult, passing the caller's flag
 * unchanged so one listener can tell several requests apart. A result whose what is neither
 * RESULT_FAILED nor RESULT_SUCCESS reaches neither callback.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.u;

import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r.MemberListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r.SearchRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r.TXLBmRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r.TZGGListRunnable;
import com.yn.jxsh.citton.jy.wxapi.BaseHTTPCL;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;

/**
 * Desc 组织机构数据获取工具类,与服务器进行交互
 */
public class ZZJGUtil {
    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static ZZJGUtil mZZJGUtil = null;

    private ZZJGUtil() {
    }

    public static ZZJGUtil getInstance() {
        if (mZZJGUtil == null) {
            mZZJGUtil = new ZZJGUtil();
        }
        return mZZJGUtil;
    }

    /**
     * 获取部门（单位）信息
     * @param onResult   返回值监听
     * @param pid        父节点ID
     * @param gid        成功时存入返回值的arg4
     * @param leadFlg    请求附带的标志
     * @param flag       进行网络请求标志
     */
    public void getTXLBmById(final OnResult onResult, final String pid, final String gid, String leadFlg, final int flag) {
        // The pid argument is sent with the request; gid is not sent but is written into arg4 on
        // success so the listener knows which node the departments belong to.
        TXLBmRunnable mTXLBmRunnable = new TXLBmRunnable(new BaseHTTPCL.OnComplete() {
            @Override
            public void onComplete(HttpResult result) {
                switch (result.what) {
                    case BaseHTTPCL.RESULT_FAILED:
                        onResult.onResultFailed(result, flag);
                        break;
                    case BaseHTTPCL.RESULT_SUCCESS:
                        result.arg4 = gid;
                        onResult.onResultSuccess(result, flag);
                        break;
                }
            }
        });
        // Credentials are read now, on the calling thread, so later reassignment of the config
        // fields does not change this request.
        mTXLBmRunnable.uid = ManageData.mConfigObject.myUid;
        mTXLBmRunnable.unitId = ManageData.mConfigObject.sUnitId;
        mTXLBmRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
        mTXLBmRunnable.pid = pid;
        mTXLBmRunnable.leadFlg = leadFlg;
        // A new thread is started per call, so nothing limits how many requests run at once, and
        // listeners of separate calls may fire in any order.
        new Thread(mTXLBmRunnable).start();
    }

    /**
     * 获取部门成员
     * @param onResult   返回值监听
     * @param pid        父节点ID
     * @param gid        部门ID
     * @param flag       进行网络请求标志
     * @param pg         当前页
     * @param sz         每页数量
     */
    public void getTXLMemberById(final OnResult onResult, final String pid, final String gid, final int flag, final int pg, final int sz) {
        // Here the roles are reversed: gid selects the department sent to the server, while pid is
        // only stamped into arg3 on success, e.g. pid "A" with gid "B" fetches B's members and
        // reports arg3 = "A".
        MemberListRunnable mMemberRunnable = new MemberListRunnable(new BaseHTTPCL.OnComplete() {
            @Override
            public void onComplete(HttpResult result) {
                switch (result.what) {
                    case BaseHTTPCL.RESULT_FAILED:
                        onResult.onResultFailed(result, flag);
                        break;
                    case BaseHTTPCL.RESULT_SUCCESS:
                        result.arg3 = pid;
                        onResult.onResultSuccess(result, flag);
                        break;
                }
            }
        });
        mMemberRunnable.uid = ManageData.mConfigObject.myUid;
        mMemberRunnable.unitId = ManageData.mConfigObject.sUnitId;
        mMemberRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
        mMemberRunnable.gid = gid;
        // Paging values pass straight through and are not checked here.
        mMemberRunnable.pg = pg;
        mMemberRunnable.sz = sz;
        new Thread(mMemberRunnable).start();
    }

    /**
     * 获取通知公告列表
     * @param onResult   返回值监听
     * @param fullcode   部门编号
     * @param flag       进行网络请求标志
     * @param pg         当前页
     * @param sz         每页数量
     */
    public void getTzggListByGid(final OnResult onResult, final String fullcode, final int flag, final int pg, final int sz) {
        // The department code goes out in the runnable's gid field, and no unit id is set for this
        // request.
        TZGGListRunnable mTZGGListRunnable = new TZGGListRunnable(new BaseHTTPCL.OnComplete() {
            @Override
            public void onComplete(HttpResult result) {
                switch (result.what) {
                    case BaseHTTPCL.RESULT_FAILED:
                        onResult.onResultFailed(result, flag);
                        break;
                    case BaseHTTPCL.RESULT_SUCCESS:
                        onResult.onResultSuccess(result, flag);
                        break;
                }
            }
        });
        mTZGGListRunnable.uid = ManageData.mConfigObject.myUid;
        mTZGGListRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
        mTZGGListRunnable.gid = fullcode;
        mTZGGListRunnable.pg = pg;
        mTZGGListRunnable.sz = sz;
        new Thread(mTZGGListRunnable).start();
    }

    /**
     * 搜索通讯录成员
     * @param onResult    返回值监听
     * @param condition   姓名或编码
     * @param flag        进行网络请求标志
     * @param pg          当前页
     * @param sz          每页数量
     */
    public void searchUser(final OnResult onResult, String condition, final int flag, final int pg, final int sz) {
        // The condition is sent as given; the department scope is the user's own myGid from the
        // config, not a caller argument.
        SearchRunnable mSearchRunnable = new SearchRunnable(new BaseHTTPCL.OnComplete() {
            @Override
            public void onComplete(HttpResult result) {
                switch (result.what) {
                    case BaseHTTPCL.RESULT_FAILED:
                        onResult.onResultFailed(result, flag);
                        break;
                    case BaseHTTPCL.RESULT_SUCCESS:
                        onResult.onResultSuccess(result, flag);
                        break;
                }
            }
        });
        mSearchRunnable.uid = ManageData.mConfigObject.myUid;
        mSearchRunnable.unitId = ManageData.mConfigObject.sUnitId;
        mSearchRunnable.gid = ManageData.mConfigObject.myGid;
        mSearchRunnable.loginKey = ManageData.mConfigObject.myLoginKey;
        mSearchRunnable.condition = condition;
        mSearchRunnable.pg = pg;
        mSearchRunnable.sz = sz;
        new Thread(mSearchRunnable).start();
    }
}
