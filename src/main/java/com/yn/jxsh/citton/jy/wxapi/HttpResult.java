/*
 * Carries one request's outcome: what holds BaseHTTPCL's RESULT_SUCCESS (100) or RESULT_FAILED
 * (99), result the payload, and the arg fields caller-set extras.
 */
package com.yn.jxsh.citton.jy.wxapi;

/**
 * Desc : 网络请求返回值通用类
 */
public class HttpResult {
	public int what = 0;//100表示请求成功 ， 99表示请求失败
	public Object result = null;//网络请求返回具体信息
	public String arg3;
	public String arg4;
	public int arg1 = 0;//自定义用途
	public int arg2 = 0;//自定义用途

	public int pg;
	public int sz;
	
	public HttpResult(){
	}

	public HttpResult(int pg, int sz){
		this.pg = pg;
		this.sz = sz;
	}
}
