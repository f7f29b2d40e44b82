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
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZFBActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZXQActivity;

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

	static TLZActivity open(String phone) {
		login(phone, "123456");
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
}
