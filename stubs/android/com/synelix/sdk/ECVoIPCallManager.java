// Stand-in for the communications platform's voice-call signalling (no media): rings the callee through its PendingIntent and reports call states to both ends.
package com.synelix.sdk;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.synelix.sdk.core.ECCallState;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 失败原因 175000+SIP 码：404 不在线，408 超时，486 忙，603 拒接，487 主叫取消.
 */
public class ECVoIPCallManager {

	private static final long RING_TIMEOUT = 60 * 1000;
	private static final Map<String, Call> sCalls = new HashMap<String, Call>();

	private static class Call {
		String id, caller, callee;
		boolean answered = false;
		Handler handler;
		Runnable timeout;
	}

	/** 主叫为本机当前帐号；返回通话 id，未登录时返回 null. */
	public String makeCall(ECDevice.CallType type, String callee) {
		if (ECDevice.sParams == null) {
			return null;
		}
		final Call c = new Call();
		c.id = UUID.randomUUID().toString();
		c.caller = ECDevice.sParams.getSid();
		c.callee = callee;
		event(c.caller, c.id, ECCallState.ECallProceeding, 0);
		final ECInitialize peer = LocalPlatform.get(callee);
		if (peer == null) {
			event(c.caller, c.id, ECCallState.ECallFailed, 175404);
		} else if (callee.equals(c.caller) || inCall(callee)) {
			event(c.caller, c.id, ECCallState.ECallFailed, 175486);
		} else {
			sCalls.put(c.id, c);
			ECHandlerHelper.postRunnOnUI(() -> ring(c, peer));
			c.handler = new Handler(Looper.getMainLooper());
			c.timeout = () -> end(c.id, 175408);
			c.handler.postDelayed(c.timeout, RING_TIMEOUT);
		}
		return c.id;
	}

	private void ring(Call c, ECInitialize peer) {
		ECInitialize me = LocalPlatform.get(c.caller);
		if (me == null || !sCalls.containsKey(c.id)) {
			return;
		}
		List<String> remote = new ArrayList<String>();
		VoipCallUserInfo info = me.getVoipCallUserInfo();
		if (info != null && info.getPhoneNum() != null) {
			remote.add("tel=" + info.getPhoneNum());
		}
		if (info != null && info.getNickName() != null) {
			remote.add("nickname=" + info.getNickName());
		}
		Intent fillIn = new Intent().putExtra("com.ccp.phone.callid", c.id).putExtra("com.ccp.phone.caller", c.caller)
				.putExtra("com.ccp.phone.remote", remote.toArray(new String[0]));
		try {
			if (peer.getPendingIntent() != null) {
				peer.getPendingIntent().send(ECDevice.sContext, 0, fillIn);
			}
			event(c.caller, c.id, ECCallState.ECallAlerting, 0);
		} catch (PendingIntent.CanceledException e) {
			end(c.id, 175404);
		}
	}

	public void acceptCall(String callId) {
		Call c = sCalls.get(callId);
		if (c != null && !c.answered) {
			c.answered = true;
			c.handler.removeCallbacks(c.timeout);
			event(c.caller, c.id, ECCallState.ECallAnswered, 0);
			event(c.callee, c.id, ECCallState.ECallAnswered, 0);
		}
	}

	public void releaseCall(String callId) {
		end(callId, 175487);
	}

	public void rejectCall(String callId, int reason) {
		end(callId, 175603);
	}

	/** 已接通：双方 Released；未接通：主叫 Failed(reason)，被叫 Released. 已结束的 id 忽略. */
	private static void end(String callId, int reason) {
		Call c = sCalls.remove(callId);
		if (c != null) {
			c.handler.removeCallbacks(c.timeout);
			event(c.caller, c.id, c.answered ? ECCallState.ECallReleased : ECCallState.ECallFailed, c.answered ? 0 : reason);
			event(c.callee, c.id, ECCallState.ECallReleased, 0);
		}
	}

	static void hangUpAll(String sid) {
		for (Call c : new ArrayList<Call>(sCalls.values())) {
			if (sid.equals(c.caller) || sid.equals(c.callee)) {
				end(c.id, 175404);
			}
		}
	}

	private static boolean inCall(String sid) {
		for (Call c : sCalls.values()) {
			if (sid.equals(c.caller) || sid.equals(c.callee)) {
				return true;
			}
		}
		return false;
	}

	private static void event(String sid, final String callId, final ECCallState state, final int reason) {
		final ECInitialize p = LocalPlatform.get(sid);
		if (p != null && p.getOnECVoipListener() != null) {
			ECHandlerHelper.postRunnOnUI(() -> p.getOnECVoipListener().onCallEvents(new VoipCall(callId, state, reason)));
		}
	}
}
