package com.yn.jxsh.citton.jy.wxapi;

/**
 * Desc : 网络请求返回值监听
 */
public interface OnResult {

    /**
     * 网络请求失败
     * @param result  返回值类HttpResult
     * @param flag    网络请求标志
     */
	public void onResultFailed(HttpResult result, int flag);

    /**
     * 网络请求成功
     * @param result  返回值类HttpResult
     * @param flag    网络请求标志
     */
	public void onResultSuccess(HttpResult result, int flag);
}
