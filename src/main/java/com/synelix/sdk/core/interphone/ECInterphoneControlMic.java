/*
 * Reply to a mic request; the parser fills speaker from the speaker element.
 */
package com.synelix.sdk.core.interphone;

import com.synelix.sdk.core.Response;

/**
 * 抢麦应答：speaker 为当前持麦者.
 */
public class ECInterphoneControlMic extends Response {

	public String speaker;
}
