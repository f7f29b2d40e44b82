package com.yn.jxsh.citton.jy.v1_1.ui.mfile.i;

import android.os.Bundle;

/**
 * 文件选择回调接口
 * 
 */
public interface CallbackBundle {
	/**
	 * 回调
	 * 
	 * @param bundle
	 *            Key:path, Value:被选中的文件路径<br>
	 *            Key:name, Value:被选中的文件名<br>
	 */
	public void callback(Bundle bundle);
}
