package com.yn.jxsh.citton.jy.v1_1.ui;

import android.os.Message;

/**
 * 线程结果回到界面：what 1 成功（obj 为结果），其余为失败（obj 为文字或字符串资源 id）
 */
public interface IRefreshUIContainer {
	public void refreshUI(Message msg);
}
