/*
 * Robolectric tests that drive the organisation screens against the eduserver State data, logging
 * in with different phone numbers to walk the department tree and its breadcrumb, page members,
 * search, phone a member and filter a department's notices. The helpers read a list by building
 * each adapter row anew and joining its visible TextView texts with '|', so a row reads like
 * "周明|一年级组长|". find matches whole fields by wrapping them in '|', and pullUp fires the footer
 * listener directly instead of a gesture. Results are awaited with waitFor, and other screens are
 * reached through the intents that next returns.
 */
package com.yn.jxsh.citton.jy.zzjg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGCXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGMemberActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGTZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGTZGGSXActivity;
import com.yn.jxsh.citton.jy.wxapi.DataInfoUtil;

import eduserver.State;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The organisation directory (tree, members, search, a department's notices, phoning a member). */
public class ZZJGTest extends AppTest {

	@Before
	public void clearCache() {
		DataInfoUtil.release();
	}

	/** Logs in (the home screen opens) and opens the organisation screen, the home screen's first tab. */
	public static ZZJGActivity orgTab(String phone) throws Exception {
		start(login(phone, "123456"));
		return Robolectric.buildActivity(ZZJGActivity.class).setup().get();
	}

	/** The texts a list row shows. */
	public static String row(ListView lv, int i) {
		// Uses rowsOf rather than rows, so i counts footer rows as well.
		return rowsOf(lv).get(i);
	}

	/**
	 * Pre-order walk that appends each visible TextView's text followed by '|' ("A|B|" for texts A
	 * then B). Visibility is checked on the TextView only, so the texts inside an INVISIBLE or
	 * GONE group are still collected.
	 */
	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** The texts of all rows (the footer left out). */
	public static List<String> rows(ListView lv) {
		// Assumes the footers are the last adapter items. With eleven members and one footer the
		// count is 12, giving subList(0, 11). Header views are kept.
		return rowsOf(lv).subList(0, lv.getAdapter().getCount() - lv.getFooterViewsCount());
	}

	public static List<String> rowsOf(android.widget.AdapterView<?> lv) {
		List<String> l = new ArrayList<>();
		// Each row is built with a null convertView, so the text reflects the adapter's data at
		// call time, not the views on screen. Works for any AdapterView.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			StringBuilder b = new StringBuilder();
			texts(lv.getAdapter().getView(i, null, lv), b);
			l.add(b.toString());
		}
		return l;
	}

	/** Index of the first row showing text, -1 if none. */
	public static int find(ListView lv, String text) {
		List<String> l = rows(lv);
		for (int i = 0; i < l.size(); i++)
			if (("|" + l.get(i)).contains("|" + text + "|"))
				return i;
		return -1;
	}

	public static int waitRow(ListView lv, String text) {
		waitFor(() -> find(lv, text) >= 0);
		// The row is looked up again once the wait ends, because waitFor itself gives no index.
		return find(lv, text);
	}

	public static void clickRow(ListView lv, String text) {
		int i = waitRow(lv, text);
		// The item id passed is the position i, not the adapter's getItemId.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Taps a view inside the row showing text. */
	public static void clickIn(ListView lv, String text, int id) {
		int i = waitRow(lv, text);
		// The click lands on a freshly built row that is not attached to the list, so it only
		// reaches listeners the adapter sets while building that row.
		lv.getAdapter().getView(i, null, lv).findViewById(id).performClick();
	}

	/** The pull-up gesture's end: the view's footer listener. */
	public static void pullUp(Activity a) throws Exception {
		CustomPullToRefreshView v = a.findViewById(R.id.custompulltorefreshview);
		// Reads the private listener field by name. A renamed field throws NoSuchFieldException,
		// and an unset listener gives null and a NullPointerException on the next line.
		Field f = CustomPullToRefreshView.class.getDeclaredField("mOnFooterRefreshListener");
		f.setAccessible(true);
		((CustomPullToRefreshView.OnFooterRefreshListener) f.get(v)).onFooterRefresh(v);
	}

	static int members(ListView lv) {
		int n = 0;
		for (String r : rows(lv))
			n += r.contains("教师|") || r.contains("组长|") || r.contains("班主任|") ? 1 : 0;
		return n;
	}

	static String crumbs(Activity a) {
		StringBuilder b = new StringBuilder();
		// Empty when the breadcrumb container holds no visible text, which is what the return to
		// the root asserts.
		texts(a.findViewById(R.id.hsvll), b);
		return b.toString();
	}

	@Test
	public void treeBreadcrumbAndMorePages() throws Exception {
		// 13800000006 is 孙组长's own number, as the dial test shows, so this user leads 年级组.
		ZZJGActivity a = orgTab("13800000006");
		ListView lv = a.findViewById(R.id.listView);
		waitRow(lv, "校长室");
		// The top level lists 年级组 but none of its sub-groups.
		assertTrue(find(lv, "年级组") >= 0 && find(lv, "一年级组") < 0);
		clickRow(lv, "年级组");
		waitRow(lv, "孙组长");
		assertTrue(find(lv, "一年级组") >= 0 && find(lv, "二年级组") >= 0 && find(lv, "校长室") < 0);
		assertTrue(crumbs(a).startsWith("年级组|"));
		clickRow(lv, "一年级组");
		// The first page holds ten members, and the pull-up brings the eleventh.
		waitFor(() -> members(lv) == 10);
		assertTrue(crumbs(a).startsWith("年级组|") && crumbs(a).contains("|一年级组|"));
		pullUp(a);
		waitFor(() -> members(lv) == 11);
		// the breadcrumb's first item goes back to 年级组, the root tag to the top
		((ViewGroup) a.findViewById(R.id.hsvll)).getChildAt(0).performClick();
		waitRow(lv, "二年级组");
		// 周明 belongs to 一年级组, so he drops out once the list is back at 年级组.
		assertEquals(-1, find(lv, "周明"));
		a.findViewById(R.id.z_zzjg_tagtv).performClick();
		waitRow(lv, "校长室");
		assertEquals("", crumbs(a));
	}

	@Test
	public void departmentMembersPaged() throws Exception {
		ZZJGActivity a = orgTab("13800000007");
		ListView lv = a.findViewById(R.id.listView);
		clickRow(lv, "年级组");
		clickIn(lv, "一年级组", R.id.ad_zzjg_bmcy);
		Intent i = next(a);
		// 一年级组 is group 103 in the test data. 年级组 is 102 and 二年级组 is 104, as publish and phoneDept
		// use them.
		assertEquals("103", i.getStringExtra("pubGid"));
		ZZJGMemberActivity m = start(i);
		assertEquals("一年级组", ((TextView) m.findViewById(R.id.member_title)).getText().toString());
		ListView ml = m.findViewById(R.id.listView);
		waitFor(() -> rows(ml).size() == 10);
		assertTrue(rows(ml).get(0).startsWith("周明|一年级组长|"));
		pullUp(m);
		waitFor(() -> rows(ml).size() == 11);
		pullUp(m); // a short last page: nothing more to ask for
		waitFor(() -> true);
		assertEquals(11, rows(ml).size());
	}

	/** The member search screen, opened from the organisation tab, after a search that finds 周明 alone. */
	static ZZJGCXActivity searchZhouMing() throws Exception {
		ZZJGActivity a = orgTab("13800000003");
		// The same a_mf_sxll id opens search here and the filter on the notices screen.
		a.findViewById(R.id.a_mf_sxll).performClick();
		ZZJGCXActivity c = start(next(a));
		ListView lv = c.findViewById(R.id.listView);
		((EditText) c.findViewById(R.id.a_zzjg_cxet)).setText("周明");
		c.findViewById(R.id.a_zzjg_oktv).performClick();
		waitFor(() -> rows(lv).size() == 1);
		return c;
	}

	@Test
	public void searchByNameAndNoMatch() throws Exception {
		ZZJGCXActivity c = searchZhouMing();
		ListView lv = c.findViewById(R.id.listView);
		assertTrue(rows(lv).get(0).startsWith("周明|一年级组长|"));
		((EditText) c.findViewById(R.id.a_zzjg_cxet)).setText("查无此人");
		c.findViewById(R.id.a_zzjg_oktv).performClick();
		View none = lv.getAdapter().getView(0, null, lv).findViewById(R.id.ad_nomessgll);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertTrue(rows(lv).isEmpty());
	}

	@Test
	public void foundMemberOpensByItsArrow() throws Exception {
		ListView lv = searchZhouMing().findViewById(R.id.listView);
		// Tapping the arrow on one built row, then building row 0 again, shows the open state
		// lives in the adapter's data and not in the tapped view.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ad_zzjg_yyll).performClick();
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.member_goneview).getVisibility());
	}

	@Test
	public void recycledGroupRowShowsTheLeadersEntry() throws Exception {
		ZZJGActivity a = orgTab("13800000006");
		ListView lv = a.findViewById(R.id.listView);
		// plain is the 校长室 row, which has no leader entry. led is 年级组, led by this user.
		int plain = waitRow(lv, "校长室"), led = find(lv, "年级组");
		View v = lv.getAdapter().getView(plain, null, lv);
		// The recycled view starts with the entry INVISIBLE, so the reuse below checks that
		// getView sets it back to VISIBLE instead of keeping the old state.
		assertEquals(View.INVISIBLE, v.findViewById(R.id.ad_zzjg_yyll).getVisibility());
		// scrolling hands the same row view to the group that 孙组长 leads
		assertEquals(View.VISIBLE, lv.getAdapter().getView(led, v, lv).findViewById(R.id.ad_zzjg_yyll).getVisibility());
	}

	@Test
	public void leavingWhileMembersLoadClosesTheDialog() throws Exception {
		start(login("13800000007", "123456"));
		// the server holds its answer until the screen is gone
		synchronized (State.get()) {
			// Opens the member screen for 一年级组 (group 103) directly, without the organisation tab.
			ActivityController<ZZJGMemberActivity> c = Robolectric.buildActivity(ZZJGMemberActivity.class,
					new Intent().putExtra("pubGid", "103").putExtra("gName", "一年级组")).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			// Teardown runs while this block still holds State, so the dialog has to be dismissed
			// by pause, stop and destroy and not by an arriving answer.
			c.pause().stop().destroy();
			assertFalse(loading.isShowing());
		}
	}

	/** A new department under 二年级组 whose two members have only a landline, and no phone at all. */
	public static String phoneDept() {
		State s = State.get();
		// Built under the same State lock the leaving test holds to keep the server waiting, so
		// the new department and its two users are added as one step.
		synchronized (s) {
			State.Dept d = new State.Dept();
			d.gid = s.nextId();
			d.unitId = "1";
			d.parentGid = "104";
			d.name = "后勤组" + d.gid;
			// Both users get an empty phone. With gid 500 the first has landline "0871-6500" and
			// the second has no number at all.
			for (String tel : new String[] { "0871-6" + d.gid, "" }) {
				State.User u = new State.User();
				u.uid = s.nextId();
				u.phone = "";
				u.tel = tel;
				u.name = "职工" + u.uid;
				u.position = "职工";
				u.unitIds.add("1");
				s.users.add(u);
				d.members.add(u.uid);
			}
			s.depts.add(d);
			return d.gid;
		}
	}

	@Test
	public void phoneMemberWithDialer() throws Exception {
		ZZJGActivity a = orgTab("13800000006");
		ListView lv = a.findViewById(R.id.listView);
		clickRow(lv, "年级组");
		clickRow(lv, "孙组长");
		clickIn(lv, "孙组长", R.id.member_phone);
		Intent dial = next(a);
		// A dial intent, not a call, for the member's mobile number.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000006", dial.getDataString());
		// a member with a landline only, and one without any phone
		String gid = phoneDept();
		ZZJGMemberActivity m = start(new Intent(a, ZZJGMemberActivity.class).putExtra("pubGid", gid).putExtra("gName", "后勤组"));
		ListView ml = m.findViewById(R.id.listView);
		waitFor(() -> rows(ml).size() == 2);
		ml.getAdapter().getView(0, null, ml).findViewById(R.id.member_phone).performClick();
		// With an empty phone the landline is dialled.
		assertEquals("tel:0871-6" + gid, next(m).getDataString());
		ml.getAdapter().getView(1, null, ml).findViewById(R.id.member_phone).performClick();
		assertEquals("对方没有注册电话", toast());
		// With neither number only the toast appears and no activity starts.
		assertNull(next(m));
	}

	static void publish(String title, String type, String pubGid, String readGid) {
		Map<String, Object> p = new HashMap<>();
		// Posts as the logged-in user with that user's key, straight to the server instead of
		// through a screen.
		p.put("uid", ManageData.mConfigObject.myUid);
		p.put("loginKey", ManageData.mConfigObject.myLoginKey);
		p.put("title", title);
		p.put("content", title + "的内容");
		p.put("type", type);
		p.put("pubGid", pubGid);
		p.put("readGid", readGid);
		String rs = CTHttpPost.HttpPostFile("http://app.example/edu/ann/insAnn.htm", p, (FormFile) null);
		// The response text is the failure message, and "OK" in quotes marks success.
		assertTrue(rs, rs.contains("\"OK\""));
	}

	@Test
	public void departmentNoticesFilterOpenAndReadAloud() throws Exception {
		ZZJGActivity a = orgTab("13800000006");
		// The nanoTime suffix makes these titles unique, so notices published by other tests never
		// match them.
		String t = "" + System.nanoTime();
		publish("年级通知" + t, "1", "102", "103#0");
		publish("年级公告" + t, "2", "102", "104#0");
		ListView lv = a.findViewById(R.id.listView);
		// The leader entry on 年级组 opens that group's notices (pubGid 102).
		clickIn(lv, "年级组", R.id.ad_zzjg_yyll);
		Intent i = next(a);
		assertEquals("102", i.getStringExtra("pubGid"));
		ZZJGTZGGActivity g = start(i);
		assertEquals("年级组", ((TextView) g.findViewById(R.id.g_title)).getText().toString());
		ListView gl = g.findViewById(R.id.listView);
		waitRow(gl, "年级通知" + t);
		waitRow(gl, "年级公告" + t);
		// filter: type 公告
		g.findViewById(R.id.a_mf_sxll).performClick();
		Intent sx = shadowOf(g).getNextStartedActivityForResult().intent;
		ZZJGTZGGSXActivity f = start(sx);
		clickRow(f.findViewById(R.id.listView), "公告");
		f.findViewById(R.id.a_mf_sxll).performClick();
		// The filter's result intent is handed to the notices screen by hand through
		// receiveResult.
		shadowOf(g).receiveResult(sx, Activity.RESULT_OK, shadowOf(f).getResultIntent());
		// Choosing 公告 hides the type "1" notice and keeps the type "2" one.
		waitFor(() -> find(gl, "年级通知" + t) < 0);
		assertTrue(find(gl, "年级公告" + t) >= 0);
		// filter: from tomorrow on, nothing
		f = start(sx);
		f.findViewById(R.id.a_tzgg_sx_stimell).performClick();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dd.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
		dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog td = (TimePickerDialog) ShadowDialog.getLatestDialog();
		td.updateTime(8, 5);
		td.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Calendar months count from zero, hence the +1, and nothing is zero-padded: month index 2
		// and day 2 at 8:05 give "-3-2 8:5:00" after the year.
		String from = c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.DAY_OF_MONTH) + " 8:5:00";
		assertEquals(from, ((TextView) f.findViewById(R.id.a_tzgg_sx_stimetv)).getText().toString());
		f.findViewById(R.id.a_mf_sxll).performClick();
		shadowOf(g).receiveResult(sx, Activity.RESULT_OK, shadowOf(f).getResultIntent());
		// No notice is dated from tomorrow on, so the list empties.
		waitFor(() -> rows(gl).isEmpty());
		// unfiltered again (pull down), open one, read one aloud
		ManageData.mConfigObject.myYYKG = true;
		shadowOf(g).receiveResult(sx, Activity.RESULT_OK, new Intent());
		clickRow(gl, "年级通知" + t);
		Intent xx = next(g);
		assertEquals(TZGGXXActivity.class.getName(), xx.getComponent().getClassName());
		// The detail screen is given the notice's id.
		assertNotNull(xx.getStringExtra("anId"));
		clickIn(gl, "年级通知" + t, R.id.ad_tzgg_yyiv);
		waitForToast("开始播放!");
	}

	@Test
	public void nonLeaderHasNoGroupNoticesAndBadKeyFails() throws Exception {
		ZZJGActivity a = orgTab("13800000008");
		ListView lv = a.findViewById(R.id.listView);
		int i = waitRow(lv, "年级组");
		// 13800000008 leads no group, so the 年级组 row hides the notices entry.
		assertEquals(View.INVISIBLE, lv.getAdapter().getView(i, null, lv).findViewById(R.id.ad_zzjg_yyll).getVisibility());
		DataInfoUtil.release();
		// The cache is released first so the rebuilt screen asks the server again, and the key "0"
		// makes that request fail with the error toast.
		ManageData.mConfigObject.myLoginKey = "0";
		Robolectric.buildActivity(ZZJGActivity.class).setup();
		waitForToast("数据加载出错");
	}
}
