package com.yn.jxsh.citton.jy.tlz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.fb.PubTest;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZListObject;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZFBActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZXQActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TLZTest extends PubTest {

	/** Posts a topic in group gid at the server as the given user; returns its id. */
	static String topic(String phone, String gid, String title) throws Exception {
		call(phone, "discuss/insDiscuss.htm", "gid", gid, "title", title, "content", "讨论内容");
		for (Map<String, Object> m : list(phone, "discuss/selDiscussList.htm", "gid", gid, "sz", "50"))
			if (title.equals(m.get("title")))
				return (String) m.get("id");
		return null;
	}

	/** The titles the discussion list shows. */
	static List<String> titles(TLZActivity a) {
		ListView lv = a.findViewById(R.id.listView);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++)
			l.add(((OTLZListObject) lv.getAdapter().getItem(i)).getTitle());
		return l;
	}

	/** Logs in, taps the home screen's discussion tile (the tab screen on tab 3) and opens that tab's screen. */
	static TLZActivity open(String phone) throws Exception {
		HomeActivity home = start(login(phone, "123456"));
		click(home, R.id.a_h_3_rl);
		assertEquals(3, next(home).getIntExtra("clickname", -1));
		TLZActivity a = Robolectric.buildActivity(TLZActivity.class).setup().get();
		waitFor(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount() > 1);
		return a;
	}

	/** Loads a tab and waits for its first page. */
	static List<String> tab(TLZActivity a, int id) {
		click(a, id);
		waitFor(() -> !a.mCustomProgressDialog.isShowing());
		return titles(a);
	}

	/** 孙组长 is in 年级组 and 一年级组: the first is the default, the title menu switches; the three tabs; a second page on pulling up. */
	@Test
	public void chooseGroupListAllRepliedMineAndPage() throws Exception {
		String mine = "我的话题" + System.nanoTime(), other = "周明话题" + System.nanoTime();
		topic("13800000006", "103", mine);
		String oid = topic("13800000007", "103", other);
		call("13800000006", "discuss/insComment.htm", "id", oid, "reply", "我来回复");
		for (int i = 0; i < 11; i++)
			topic("13800000006", "102", "年级组话题" + i);
		TLZActivity a = open("13800000006");
		assertEquals("年级组", text(a, R.id.a_tlz_sxtv));
		assertEquals(10, titles(a).size());
		pull(a, true);
		waitFor(() -> titles(a).size() > 10);
		assertEquals(titles(a).size(), new java.util.HashSet<>(titles(a)).size());
		click(a, R.id.a_tlz_ttll);
		ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		menu.performItemClick(null, 1, 1);
		waitFor(() -> titles(a).contains(other));
		assertEquals("一年级组", text(a, R.id.a_tlz_sxtv));
		assertTrue(titles(a).contains(mine));
		List<String> replied = tab(a, R.id.a_tlz_mytv);
		assertTrue(replied.contains(other));
		assertFalse(replied.contains(mine));
		List<String> own = tab(a, R.id.a_tlz_myzttv);
		assertTrue(own.contains(mine));
		assertFalse(own.contains(other));
	}

	/** A topic needs a title and a text; posted with two images, it heads the group's list with them, the images served back. */
	@SuppressWarnings("unchecked")
	@Test
	public void postTopicWithImages() throws Exception {
		String title = "带图话题" + System.nanoTime();
		TLZActivity a = open("13800000008");
		assertEquals("一年级组", text(a, R.id.a_tlz_sxtv));
		click(a, R.id.a_mf_sxll);
		TLZFBActivity fb = start(next(a));
		assertEquals("发布至 “一年级组”", text(fb, R.id.a_fbtlz_bmtv));
		click(fb, R.id.a_fbtlz_okbtn);
		assertEquals("请输入标题！", toast());
		((EditText) fb.findViewById(R.id.a_fbtlz_btet)).setText(title);
		click(fb, R.id.a_fbtlz_okbtn);
		assertEquals("请输入内容！", toast());
		((EditText) fb.findViewById(R.id.a_fbtlz_nret)).setText("春游带上水");
		addImage(fb, R.id.a_r_iv1_rl, "t1.png");
		addImage(fb, R.id.a_r_iv2_rl, "t2.png");
		addImage(fb, R.id.a_r_iv3_rl, "t3.png");
		click(fb, R.id.a_r_iv3_de);
		assertEquals(View.INVISIBLE, fb.findViewById(R.id.a_r_iv3_de).getVisibility());
		click(fb, R.id.a_fbtlz_okbtn);
		waitForToast("发布成功！");
		back(a, 10040, fb);
		waitFor(() -> title.equals(titles(a).get(0)));
		View row = row(((ListView) a.findViewById(R.id.listView)).getAdapter(), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ad_tlz_imgll).getVisibility());
		Map<String, Object> t = list("13800000007", "discuss/selDiscussList.htm", "gid", "103").get(0);
		assertEquals(title, t.get("title"));
		List<Map<String, String>> imgs = (List<Map<String, String>>) net.arnx.jsonic.JSON.decode((String) t.get("imgs"));
		assertEquals(2, imgs.size());
		assertTrue(get(imgs.get(1).get("path").replace(".", "_SMALL.")).length > 0);
	}

	/** Reading a topic shows it and its replies; an empty reply is refused; a reply shows and the list's count grows. */
	@Test
	public void readTopicAndReply() throws Exception {
		String title = "回复话题" + System.nanoTime();
		String id = topic("13800000007", "103", title);
		call("13800000009", "discuss/insComment.htm", "id", id, "reply", "第一条");
		TLZActivity a = open("13800000010");
		ListView lv = a.findViewById(R.id.listView);
		int p = titles(a).indexOf(title);
		assertEquals("1条评论", ((TextView) row(lv.getAdapter(), p).findViewById(R.id.ad_tlz_pltv)).getText().toString());
		lv.performItemClick(null, p, p);
		TLZXQActivity xq = start(next(a));
		ListView pl = xq.findViewById(R.id.listView);
		waitFor(() -> pl.getAdapter().getCount() == 2 && title.equals(((TextView) row(pl.getAdapter(), 0).findViewById(R.id.a_tlz_xx_titletv)).getText().toString()));
		assertEquals("第一条", ((TextView) row(pl.getAdapter(), 1).findViewById(R.id.ad_tzgg_pl_nrtv)).getText().toString());
		click(xq, R.id.a_tlz_xx_pltjtv);
		assertEquals("请输入评论内容！", toast());
		((EditText) xq.findViewById(R.id.a_tlz_xx_plet)).setText("第二条");
		click(xq, R.id.a_tlz_xx_pltjtv);
		waitForToast("评论成功！");
		waitFor(() -> pl.getAdapter().getCount() == 3);
		assertEquals("第二条", ((TextView) row(pl.getAdapter(), 2).findViewById(R.id.ad_tzgg_pl_nrtv)).getText().toString());
		click(xq, R.id.a_mf_syll);
		back(a, 10041, xq);
		assertEquals("2条评论", ((TextView) row(lv.getAdapter(), p).findViewById(R.id.ad_tlz_pltv)).getText().toString());
		assertTrue(tab(a, R.id.a_tlz_mytv).contains(title));
	}

	/** Opened before logging in, the screen sends to the login; once logged in, tapping the title loads the groups and topics. */
	@Test
	public void titleLoadsGroupsAfterLoggingIn() throws Exception {
		String title = "登录后话题" + System.nanoTime();
		topic("13800000006", "102", title);
		TLZActivity a = Robolectric.buildActivity(TLZActivity.class).setup().get();
		assertEquals(UserLoginActivity.class.getName(), next(a).getComponent().getClassName());
		login("13800000006", "123456");
		click(a, R.id.a_tlz_ttll);
		waitFor(() -> titles(a).contains(title));
	}

	/** A user with no group in the current unit is told so and logged out. */
	@Test
	public void userWithNoGroupIsLoggedOut() throws Exception {
		login("13800000003", "123456");
		ManageData.mConfigObject.sUnitId = "2";
		TLZActivity a = Robolectric.buildActivity(TLZActivity.class).setup().get();
		waitForToast("身份验证出现问题，请重新登陆！");
		assertFalse(ManageData.cheakIsLogin(a));
		assertEquals(UserLoginActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
