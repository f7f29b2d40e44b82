/*
 * Drives the read/unread statistics for a notice end to end against the test server. A notice is
 * published, a second user opens it and presses the yes button, and then the publisher opens it
 * again, checks the counts in the more panel and goes on to the list of readers. Login state is
 * global, so each login call changes which user the following open and click calls act for.
 * Because of that, the order login, open, click must hold. The second test checks which viewers
 * get the forward toggle and the statistics entry, and that the server refuses the list screen to
 * a non-publisher.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static com.yn.jxsh.citton.jy.tzgg.TZGGFavTest.more;
import static com.yn.jxsh.citton.jy.tzgg.TZGGMeetingTest.at;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.dialog;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.open;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGYDWDActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TZGGYDWDTest extends Notices {

	@Test
	public void publisherSeesWhoReadAndCallsOrTextsThem() throws Exception {
		// The nanoTime suffix makes the title unique, so open finds this notice among the ones
		// earlier tests left on the shared server.
		String t = "统计" + System.nanoTime();
		String id = publish("13800000003", "101", "3", t, "1013,1015", "startDate", at(System.currentTimeMillis() + 86400000));
		login("13800000013", "123456");
		View d = open(id, t).getWindow().getDecorView();
		d.findViewById(R.id.a_tzgg_xx_yesll).performClick();
		// Waiting for the selected yes label confirms the reply reached the server before the
		// publisher logs in; otherwise the read count below could still be zero.
		waitFor(() -> "是(已选)".equals(text(d, R.id.a_tzgg_xx_yestv)));

		login("13800000003", "123456");
		TZGGXXActivity xx = open(id, t);
		View m = more(xx);
		assertEquals(View.VISIBLE, m.findViewById(R.id.p_tzgg_xx_m_stll).getVisibility());
		assertEquals("已阅1人", text(m, R.id.p_tzgg_xx_m_st_ydtv));
		assertEquals("未阅1人", text(m, R.id.p_tzgg_xx_m_st_wdtv));
		m.findViewById(R.id.p_tzgg_xx_m_stll).performClick();
		Intent i = next(xx);
		assertEquals(TZGGYDWDActivity.class.getName(), i.getComponent().getClassName());
		TZGGYDWDActivity yd = start(i);
		ListView lv = yd.findViewById(R.id.listView);
		// The list loads asynchronously, so the wait polls until exactly one reader row appears
		// instead of asserting on an empty adapter.
		waitFor(() -> rows(lv, R.id.ad_tzgg_ydwd_ntv).equals(List.of("卫东")));
		assertEquals("已接受", rows(lv, R.id.ad_tzgg_ydwd_typetv).get(0));
		// The unread tab reuses the same ListView and swaps its rows to the members who have not
		// opened the notice.
		yd.findViewById(R.id.a_mf_wdtv).performClick();
		waitFor(() -> rows(lv, R.id.ad_tzgg_ydwd_ntv).equals(List.of("沈洁")));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ad_tzgg_ydwd_mll).performClick();
		AlertDialog menu = dialog();
		// Item 1 of the row's menu starts a dial Intent for the member's number; item 0, used
		// below, starts a message to the same number.
		shadowOf(menu).clickOnItem(1);
		Intent call = started(yd);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000015", call.getDataString());
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ad_tzgg_ydwd_mll).performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("13800000015", started(yd).getStringExtra("address"));
		yd.findViewById(R.id.a_tzgg_ydwd_qfll).performClick();
		Intent sms = next(yd);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The group message joins numbers with a trailing semicolon, so one unread member gives
		// the number followed by ";".
		assertEquals("13800000015;", sms.getStringExtra("address"));
	}

	@Test
	public void roleThreeAndOtherReadersSeeNoStatistics() throws Exception {
		// a role 3 publisher: no statistics, no forwarding
		String t = "角色" + System.nanoTime();
		String id = publish("13800000008", "103", "1", t, "1007");
		login("13800000008", "123456");
		TZGGXXActivity xx = open(id, t);
		assertFalse(xx.findViewById(R.id.tg_zf).isEnabled());
		assertEquals(View.GONE, more(xx).findViewById(R.id.p_tzgg_xx_m_stll).getVisibility());
		// a role 2 reader who did not publish it: forwarding, no statistics, and the server refuses them
		login("13800000007", "123456");
		xx = open(id, t);
		assertTrue(xx.findViewById(R.id.tg_zf).isEnabled());
		assertEquals(View.GONE, more(xx).findViewById(R.id.p_tzgg_xx_m_stll).getVisibility());
		// Starting the list screen directly with the notice id skips the hidden entry, so the
		// refusal toast must come from the server's own check.
		Robolectric.buildActivity(TZGGYDWDActivity.class, new Intent().putExtra("anId", id)).setup();
		waitForToast("无权查看");
	}
}
