/*
 * Covers logging in against the test server and what the app keeps afterwards in the static
 * ManageData.mConfigObject: uid, unit, group, auth level and login key. Tests log in through the
 * UserBase helpers and start the returned Intent to check the home screen, its tiles and the tab
 * each tile opens. Some tests change server state (a password, a unit name, a revoked key) and put
 * it back in finally blocks, because State outlives a single test. The reopen and revoke tests
 * rebuild the splash screen to see where it routes from the stored login.
 */
package com.yn.jxsh.citton.jy.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.ConfigObject;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tabhome.a.TableHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import eduserver.State;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Log in, the unit choice, the home screen and its tabs, reopening the app, a revoked key. */
public class LoginTest extends UserBase {

	@Test
	public void loginWithOneUnitLoadsRightsAndOpensHome() throws Exception {
		Intent i = login("13800000003", "123456");
		assertScreen(HomeActivity.class, i);
		ConfigObject c = ManageData.mConfigObject;
		assertEquals("1003", c.myUid);
		assertEquals("1", c.sUnitId);
		assertEquals("101", c.myGid);
		assertEquals("2", c.myAuth);
		HomeActivity home = start(i);
		assertEquals("示例学校", text(home, R.id.a_h_titletv));
		assertEquals(home.getString(R.string.Menu_2), text(home, R.id.a_h_2tv));
		// ViewMode is 0 for this auth 2 user; the two-unit test below expects 2 for an auth 3
		// member.
		assertEquals(0, HomeActivity.ViewMode);
	}

	@Test
	public void firstHomeOfTheDayTakesThePoints() throws Exception {
		State.User u = State.get().user("1002");
		// Clearing scoreDay makes the server treat today's sign-in as not yet taken, so opening
		// home earns one point.
		u.scoreDay = null;
		int score = u.score;
		Intent i = login("13800000002", "123456");
		start(i);
		waitForToast("签到成功，积分+1，当前积分" + (score + 1));
		// After this second clear the server would award again, so a score still at score + 1
		// shows the client sent no second sign-in; the sleep gives such a request time to land.
		u.scoreDay = null; // the server would grant a second request
		start(i);
		Thread.sleep(500);
		assertEquals(score + 1, u.score);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.a_lg_zhet, "13800000003");
		type(login, R.id.a_lg_mmet, "654321");
		clickToast(login, R.id.a_lg_okbtn, "手机号或密码错误");
		assertFalse(ManageData.mConfigObject.bIsLogin);
		assertNull(next(login));
	}

	@Test
	public void passwordWithAmpersandAndPlusLogsIn() throws Exception {
		State.User u = State.get().user("1003");
		// & and + act as a separator and a space in form-encoded data, so a successful login shows
		// the password reached the server intact.
		u.pwd = "ab&cd+12";
		try {
			assertScreen(HomeActivity.class, login("13800000003", "ab&cd+12"));
		} finally {
			u.pwd = "123456";
		}
	}

	@Test
	public void twoUnitsAskWhichUnitAndLoadItsRights() throws Exception {
		// Index 1 picks the second unit in the dialog, whose unit id, group and auth (2, 201, 3)
		// the asserts then read.
		Intent i = loginWithUnit("13800000004", 1);
		assertScreen(HomeActivity.class, i);
		assertEquals("2", ManageData.mConfigObject.sUnitId);
		assertEquals("201", ManageData.mConfigObject.myGid);
		assertEquals("3", ManageData.mConfigObject.myAuth);
		// a plain member (auth 3) gets My files in place of publishing
		HomeActivity home = start(i);
		assertEquals(2, HomeActivity.ViewMode);
		assertEquals("示例教育局", text(home, R.id.a_h_titletv));
		home.findViewById(R.id.a_h_2_rl).performClick();
		TableHomeActivity th = start(next(home));
		assertEquals(MyFile1Activity.class.getName(), tab(th).getComponent().getClassName());
	}

	@Test
	public void unitListOfASecondLoginIsTheNewOne() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.a_lg_zhet, "13800000004");
		type(login, R.id.a_lg_mmet, "123456");
		click(login, R.id.a_lg_okbtn);
		waitFor(() -> dialog() != null && dialog().isShowing());
		shadowOf(dialog()).clickOnItem(1);
		// Backing out of the first dialog leaves the login screen to be pressed again, so the
		// second list has to be fetched once more.
		dialog().onBackPressed();
		State.Unit unit = State.get().unit("2");
		// Renaming the unit on the server between the two presses shows the second dialog lists
		// fresh data, not a kept list; finally restores the seed name.
		unit.name = "示例教育局" + System.nanoTime();
		try {
			click(login, R.id.a_lg_okbtn);
			waitFor(() -> dialog().isShowing());
			assertEquals(unit.name, dialog().getListView().getItemAtPosition(1));
			// confirmed as shown: the first unit is checked
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertScreen(HomeActivity.class, nextWait(login));
			assertEquals("1", ManageData.mConfigObject.sUnitId);
		} finally {
			unit.name = "示例教育局";
		}
	}

	@Test
	public void loginKeyStaysOutOfTheLog() {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is swapped for an in-memory stream only around the login and restored in
		// finally, so a failure cannot leave output redirected.
		System.setOut(new PrintStream(log, true));
		try {
			login("13800000003", "123456");
		} finally {
			System.setOut(out);
		}
		String key = ManageData.mConfigObject.myLoginKey;
		// The request path must appear, proving the capture caught the request log, before the key
		// is checked to be absent from it and from the Android log.
		assertTrue(log.toString().contains("user/getAuth.htm"));
		assertFalse(log.toString().contains(key));
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			assertFalse(l.msg, l.msg.contains(key));
	}

	@Test
	public void homeTilesOpenTheFiveTabs() throws Exception {
		HomeActivity home = start(login("13800000003", "123456"));
		// tiles and screens are parallel arrays: tile k must open the tab host on tab k, whose
		// content starts screens[k].
		int[] tiles = { R.id.a_h_1_rl, R.id.a_h_2_rl, R.id.a_h_c_iv, R.id.a_h_3_rl, R.id.a_h_4_rl };
		Class<?>[] screens = { ZZJGActivity.class, FaBu1Activity.class, TZGGActivity.class, TLZActivity.class, MoreActivity.class };
		for (int k = 0; k < tiles.length; k++) {
			home.findViewById(tiles[k]).performClick();
			TableHomeActivity th = start(next(home));
			assertEquals(k, th.getTabHost().getCurrentTab());
			Intent tab = tab(th);
			assertEquals(screens[k].getName(), tab.getComponent().getClassName());
			assertFalse(start(tab).isFinishing());
		}
	}

	@Test
	public void reopeningAfterLoginGoesHome() throws Exception {
		login("13800000003", "123456");
		// the stored login survives the process: read it back as a new start would
		ManageData.mConfigObject = new ConfigObject(RuntimeEnvironment.getApplication());
		ManageData.mConfigObject.loadData();
		CittonActivity splash = Robolectric.buildActivity(CittonActivity.class).setup().get();
		assertScreen(HomeActivity.class, next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void revokedKeyClearsTheLogin() throws Exception {
		login("13800000003", "123456");
		synchronized (State.get()) {
			// Revoking on the server makes the client's key stale; the next screen that calls the
			// server gets the expired-login reply and clears the login.
			State.get().revoke("1003");
		}
		Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		waitForToast("登录已失效，请重新登录");
		assertFalse(ManageData.mConfigObject.bIsLogin);
		assertNull(ManageData.mConfigObject.myLoginKey);
		CittonActivity splash = Robolectric.buildActivity(CittonActivity.class).setup().get();
		assertScreen(UserLoginActivity.class, next(splash));
	}

	static Intent tab(TableHomeActivity th) {
		// The current tab spec's content Intent names the activity hosted in that tab, read
		// through the Robolectric shadows.
		return shadowOf(shadowOf(th.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}
}
