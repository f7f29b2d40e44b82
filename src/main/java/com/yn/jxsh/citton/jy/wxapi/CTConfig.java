package com.yn.jxsh.citton.jy.wxapi;

/**
 * Desc : 网络请求基础设置类
 */
public class CTConfig {

	//联网超时时长限制
	public static int TimeOut = 8000;
	
	//预留10分钟
	public static long aheadTime = 10*60*1000;
}
