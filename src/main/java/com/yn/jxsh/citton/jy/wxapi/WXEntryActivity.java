/*
 * Empty subclass that leaves all behaviour to WXCallbackActivity.
 */
package com.yn.jxsh.citton.jy.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
