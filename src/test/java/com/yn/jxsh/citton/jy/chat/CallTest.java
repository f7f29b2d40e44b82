/*
 * Tests outgoing and incoming voice calls between the screen's user and the peer device that
 * ChatBase logs in. The test plays the peer by switching ECDevice's login to the peer's params and
 * then back to the app's params before the app acts. A ring on the peer's side is caught by a
 * broadcast that stores the call id in ringing. That id is then used to accept, reject or release
 * the call as the peer. Each test checks the screens' texts, the VoipCall events recorded in
 * peerGot, and the last call-log row for the peer's rid.
 */
package com.yn.jxsh.citton.jy.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.TextView;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.ECCallState;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallInActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallOutActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;
import com.yn.jxsh.citton.jy.zzjg.ZZJGTest;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Making and receiving calls (accept, reject, hang up, speaker; the call log records them). */
public class CallTest extends ChatBase {
	/**
	 * The call id as the peer sees it. It is null until a ring arrives; peerRings's receiver sets
	 * it for outgoing calls and peerCalls sets it directly for incoming ones.
	 */
	String ringing;

	/** The peer's phone rings through a broadcast that records the call id. */
	void peerRings() {
		Context app = RuntimeEnvironment.getApplication();
		// The receiver is registered on the Application and not exported, so only the
		// package-scoped broadcast below can reach it; each call registers one more receiver.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				ringing = i.getStringExtra("com.ccp.phone.callid");
			}
		}, new IntentFilter("peer.ring"), Context.RECEIVER_NOT_EXPORTED);
		// The peer's SDK fires this PendingIntent on an incoming call. FLAG_MUTABLE lets the
		// sender fill in the call-id extra that the receiver reads.
		peer.setPendingIntent(PendingIntent.getBroadcast(app, 0, new Intent("peer.ring").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE));
	}

	CallOutActivity callFromOrg() throws Exception {
		ZZJGActivity a = Robolectric.buildActivity(ZZJGActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		ZZJGTest.clickRow(lv, "年级组");
		ZZJGTest.clickRow(lv, "一年级组");
		ZZJGTest.clickRow(lv, "吴芳");
		// After opening the two groups and the member's row, the click goes to the call button
		// inside that row.
		ZZJGTest.clickIn(lv, "吴芳", R.id.member_net);
		Intent i = next(a);
		assertEquals(PEER_RID, i.getStringExtra("voip"));
		return start(i);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	List<VoipMessage> log() {
		return DataBaseCL.getInstance(RuntimeEnvironment.getApplication()).quearyVoipMsg(PEER_RID);
	}

	@Test
	public void callOutAnsweredSpeakerHangUp() throws Exception {
		twoOnline();
		peerRings();
		CallOutActivity o = callFromOrg();
		// The test waits for both the peer's ring and the app's waiting status, so the accept does
		// not race the app's own dialling.
		waitFor(() -> ringing != null && "请等待对方接听".equals(text(o, R.id.p_status)));
		assertEquals("吴芳", text(o, R.id.p_name));
		ECDevice.getECVoipCallManager().acceptCall(ringing);
		// The status switches from the waiting text to a running timer; the "00:0" prefix holds
		// for the first ten seconds.
		waitFor(() -> text(o, R.id.p_status).startsWith("00:0"));
		o.findViewById(R.id.callout_mt).performClick();
		assertTrue(((AudioManager) o.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		o.findViewById(R.id.p_stop).performClick();
		waitFor(() -> "通话结束".equals(text(o, R.id.title)));
		assertTrue(peerGot.stream().anyMatch(e -> e instanceof VoipCall && ((VoipCall) e).getEcCallState() == ECCallState.ECallReleased));
		// After an answered outgoing call that the user hangs up, the last log row carries status
		// "4"; the incoming answered case below expects "0".
		assertEquals("4", log().get(log().size() - 1).getStatus());
		waitFor(o::isFinishing);
	}

	@Test
	public void shortCallOutLogsItsLength() throws Exception {
		twoOnline();
		peerRings();
		CallOutActivity o = callFromOrg();
		waitFor(() -> ringing != null);
		ECDevice.getECVoipCallManager().acceptCall(ringing);
		// Hanging up at the one-second mark makes a short call. String.valueOf makes a failing
		// assertion show "null" instead of throwing.
		waitFor(() -> "00:00:01".equals(text(o, R.id.p_status)));
		o.findViewById(R.id.p_stop).performClick();
		waitFor(() -> "通话结束".equals(text(o, R.id.title)));
		String msg = log().get(log().size() - 1).getMsg();
		assertTrue(String.valueOf(msg), msg != null && msg.matches("通话\\d+秒"));
	}

	@Test
	public void callOutRejectedBusyOffline() throws Exception {
		twoOnline();
		peerRings();
		CallOutActivity o = callFromOrg();
		waitFor(() -> ringing != null);
		ECDevice.getECVoipCallManager().rejectCall(ringing, 3);
		waitFor(() -> "对方拒绝接听".equals(text(o, R.id.p_status)));
		assertEquals("对方拒绝", log().get(log().size() - 1).getMsg());
		// the peer is on a call with a third member: busy
		String third = device("1009").getSid();
		ECDevice.login(peer);
		ECDevice.getECVoipCallManager().makeCall(ECDevice.CallType.VOICE, third);
		ECDevice.login(RLSDKHelper.getInstance().getparams());
		// A fresh call screen is built straight from an intent that carries the peer's rid and
		// name, which skips the organisation list.
		CallOutActivity busy = start(new Intent(o, CallOutActivity.class).putExtra("voip", PEER_RID).putExtra("name", "吴芳"));
		waitFor(() -> "对方正在通话中".equals(text(busy, R.id.p_status)));
		// the peer logs out: offline
		ECDevice.login(peer);
		// The peer logs out with an empty callback, so the next call attempt finds it offline.
		ECDevice.logout(() -> { });
		ECDevice.login(RLSDKHelper.getInstance().getparams());
		CallOutActivity off = start(new Intent(o, CallOutActivity.class).putExtra("voip", PEER_RID).putExtra("name", "吴芳"));
		waitFor(() -> "对方不在线".equals(text(off, R.id.p_status)));
		assertEquals("已取消", log().get(log().size() - 1).getMsg());
	}

	/** The peer calls the screen's user; returns the incoming-call screen the ring opened. */
	CallInActivity peerCalls() throws Exception {
		ECDevice.login(peer);
		// makeCall runs while the peer is logged in, and the app's params are restored before
		// waiting for the ring.
		String id = ECDevice.getECVoipCallManager().makeCall(ECDevice.CallType.VOICE, MY_RID);
		ECDevice.login(RLSDKHelper.getInstance().getparams());
		ringing = id;
		Intent[] in = new Intent[1];
		// The incoming screen is started from the Application rather than an activity, so the
		// Application's shadow is polled for it.
		waitFor(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(id, in[0].getStringExtra("com.ccp.phone.callid"));
		return start(in[0]);
	}

	@Test
	public void callInAcceptedSpeakerHungUp() throws Exception {
		twoOnline();
		CallInActivity c = peerCalls();
		c.findViewById(R.id.in_accept).performClick();
		// The answer must reach the peer before the timer is checked.
		waitFor(() -> peerGot.stream().anyMatch(e -> e instanceof VoipCall && ((VoipCall) e).getEcCallState() == ECCallState.ECallAnswered));
		waitFor(() -> text(c, R.id.in_status).startsWith("00:0"));
		c.findViewById(R.id.callin_mt).performClick();
		assertTrue(((AudioManager) c.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		ECDevice.getECVoipCallManager().releaseCall(ringing);
		waitFor(() -> "通话结束".equals(text(c, R.id.title)));
		assertEquals("0", log().get(log().size() - 1).getStatus());
	}

	@Test
	public void callInTimerInAHalfHourZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Asia/Kolkata is UTC+5:30. A duration formatted through a Date in the default zone would
		// read 05:30:00 at zero, so the hours and minutes must stay 00:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			twoOnline();
			CallInActivity c = peerCalls();
			c.findViewById(R.id.in_accept).performClick();
			waitFor(() -> text(c, R.id.in_status).matches("\\d\\d:\\d\\d:\\d\\d"));
			// The test first waits for the hh:mm:ss shape, then fails with the actual text if the
			// prefix is wrong.
			assertTrue(text(c, R.id.in_status), text(c, R.id.in_status).startsWith("00:00:"));
			ECDevice.getECVoipCallManager().releaseCall(ringing);
			waitFor(() -> "通话结束".equals(text(c, R.id.title)));
		} finally {
			// The default zone is restored in finally, so later tests in the same JVM see the
			// original zone even if this test fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void callInRejectedAndBadRing() throws Exception {
		twoOnline();
		CallInActivity c = peerCalls();
		c.findViewById(R.id.in_stop).performClick();
		waitFor(() -> "呼叫结束".equals(text(c, R.id.in_status)));
		assertTrue(peerGot.stream().anyMatch(e -> e instanceof VoipCall && ((VoipCall) e).getReason() == 175603));
		assertEquals("未接", log().get(log().size() - 1).getMsg());
		// This intent has a caller but no call id, so the screen must toast and finish at once,
		// which is checked without waiting.
		CallInActivity bad = start(new Intent(c, CallInActivity.class).putExtra("com.ccp.phone.caller", PEER_RID));
		assertEquals("数据有误，通话结束", toast());
		assertTrue(bad.isFinishing());
	}
}
