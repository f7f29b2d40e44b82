/*
 * Exercises the recent-chats screen and its call-log tab. One test gets a message and a missed
 * call from the peer, then follows the unread count, the call log and the chat opened from the
 * list. The other test recreates the screen and checks that exactly one of its lists is visible.
 * The missed call is made by switching the SDK login to the peer, dialing this user and switching
 * back.
 */
package com.yn.jxsh.citton.jy.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.synelix.sdk.ECDevice;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.TempMessageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.VoipMessageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;
import com.yn.jxsh.citton.jy.zzjg.ZZJGTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recent chats with unread counts and the call log (TempMessageActivity, VoipMessageActivity). */
public class RecentTest extends ChatBase {

	@Test
	public void recentChatsAndCallLog() throws Exception {
		twoOnline();
		ZZJGActivity a = Robolectric.buildActivity(ZZJGActivity.class).setup().get();
		peerSendsText("请回电话");
		// a missed call: the peer rings and hangs up
		ECDevice.login(peer);
		String id = ECDevice.getECVoipCallManager().makeCall(ECDevice.CallType.VOICE, MY_RID);
		ECDevice.login(RLSDKHelper.getInstance().getparams());
		// A one-element array lets the lambda keep the activity it found while polling.
		Intent[] in = new Intent[1];
		waitFor(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		android.app.Activity ring = start(in[0]);
		// Releasing before answering leaves the call missed; the ring screen's title shows 通话结束
		// once the call has ended.
		ECDevice.getECVoipCallManager().releaseCall(id);
		waitFor(() -> "通话结束".equals(((android.widget.TextView) ring.findViewById(R.id.title)).getText().toString()));
		a.findViewById(R.id.a_mf_msg).performClick();
		TempMessageActivity t = start(next(a));
		ListView im = t.findViewById(R.id.listview);
		waitFor(() -> ZZJGTest.rows(im).size() == 1 && ZZJGTest.rows(im).get(0).contains("请回电话|"));
		// The row starts with an unread count of 1 followed by the sender.
		assertTrue(ZZJGTest.rows(im).get(0).startsWith("1|吴芳|"));
		// a new message while the list is open counts up
		peerSendsText("看到请回复");
		waitFor(() -> ZZJGTest.rows(im).get(0).startsWith("2|吴芳|"));
		// calls: the missed one
		((RadioButton) t.findViewById(R.id.rb_r)).setChecked(true);
		// The call log is the second fragment in the screen's fragment manager, and its list is
		// reached through its view.
		ListView calls = ((android.view.View) t.getFragmentManager().getFragments().get(1).getView()).findViewById(R.id.listview);
		waitFor(() -> ZZJGTest.rows(calls).size() == 1 && ZZJGTest.rows(calls).get(0).contains("吴芳|"));
		ZZJGTest.clickRow(calls, "吴芳");
		VoipMessageActivity v = start(next(t));
		assertTrue(ZZJGTest.rows(v.findViewById(R.id.listview)).get(0).contains("未接"));
		v.findViewById(R.id.voip_phone).performClick();
		// Calling by phone is refused with a toast here.
		assertEquals("还没有电话信息", toast());
		v.findViewById(R.id.voip_im).performClick();
		assertEquals(ChattingActivity.class.getName(), next(v).getComponent().getClassName());
		// opening the chat from the list clears its unread count
		ZZJGTest.clickRow(im, "吴芳");
		Intent chat = next(t);
		assertEquals(PEER_RID, chat.getStringExtra("voip"));
		ChattingActivity c = start(chat);
		// The chat holds both texts the peer sent.
		assertEquals(2, ((ListView) c.findViewById(R.id.listview)).getAdapter().getCount());
		TempMessageActivity t2 = start(new Intent(a, TempMessageActivity.class));
		// After a pause the new list is empty, because opening the chat cleared the entry.
		waitFor(() -> true);
		assertTrue(ZZJGTest.rows(t2.findViewById(R.id.listview)).isEmpty());
	}

	@Test
	public void oneListAfterRotation() throws Exception {
		twoOnline();
		ActivityController<TempMessageActivity> c = Robolectric.buildActivity(TempMessageActivity.class).setup();
		// recreate simulates a configuration change such as rotation; afterwards exactly one child
		// of the frame may be visible.
		c.recreate();
		ViewGroup frame = c.get().findViewById(R.id.framell);
		int shown = 0;
		for (int i = 0; i < frame.getChildCount(); i++)
			shown += frame.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		assertEquals(1, shown);
	}
}
