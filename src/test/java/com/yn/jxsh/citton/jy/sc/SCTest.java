/*
 * Robolectric tests of the favourites screen reached from More: filtering by group, opening and
 * removing a favourite, the list updating at once on removal, a refused removal, and creating and
 * deleting groups. Notices are published and favourited through Ui.api, then the screen is opened
 * and polled with waitFor until rows whose titles carry the test's suffix appear. The helpers
 * unwrap the list's adapter and keep only titles with that suffix, so favourites left by other
 * tests do not affect the counts.
 */
package com.yn.jxsh.citton.jy.sc;

import static com.yn.jxsh.citton.jy.more.Ui.api;
import static com.yn.jxsh.citton.jy.more.Ui.dialog;
import static com.yn.jxsh.citton.jy.more.Ui.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.more.Ui;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.a.SCActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.a.SCBJActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.ad.SCAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.ad.SCBJAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SCTest extends AppTest {
	private final String u = Long.toString(System.nanoTime(), 36);

	private static SCAdapter adapter(SCActivity a) {
		// The list has a header or footer, so its adapter is a HeaderViewListAdapter that must be
		// unwrapped to reach SCAdapter and its mlist.
		return (SCAdapter) ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
	}

	private List<String> titles(SCActivity a) {
		List<String> l = new ArrayList<>();
		for (OTZGGListObject o : adapter(a).mlist)
			if (o.getTitle().contains(u))
				l.add(o.getTitle());
		return l;
	}

	private static List<String> groups(SCBJActivity a) {
		List<String> l = new ArrayList<>();
		for (SCGroup g : ((SCBJAdapter) ((ListView) a.findViewById(R.id.listView)).getAdapter()).mlist)
			l.add(g.getGroupName());
		return l;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void listByGroupOpenAndRemove() throws Exception {
		MoreActivity more = Ui.more("13800000005");
		// Both notices are published by the logged-in user in department 105 without a push,
		// readable by uid 1005.
		String n1 = notice(new String[0], "甲" + u, "105", "0", "1005"), n2 = notice(new String[0], "乙" + u, "105", "0", "1005");
		// n1 goes into a newly created group, while n2 is favourited with fid 0, outside that
		// group, so filtering by the group later shows only n1.
		api("ann/crtFavorite.htm", "unitId", "1", "fname", "组" + u, "anId", n1);
		api("ann/addFavs.htm", "anId", n2, "fid", "0");
		SCActivity a = Ui.open(more, R.id.a_m_4ll);
		waitFor(() -> titles(a).size() == 2);

		a.findViewById(R.id.sc_mysc).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView groups = (ListView) pop.getContentView().findViewById(R.id.sc_pop_listview);
		waitFor(() -> groups.getAdapter().getCount() > 0);
		// Other groups may exist, so the group's row is found by name; the loop would run past the
		// end if the name were missing.
		int g = 0;
		while (!((SCGroup) groups.getAdapter().getItem(g)).getGroupName().equals("组" + u))
			g++;
		groups.performItemClick(groups.getAdapter().getView(g, null, groups), g, 0);
		waitFor(() -> titles(a).equals(List.of("甲" + u)));
		assertEquals("组" + u, ((TextView) a.findViewById(R.id.sc_mysc)).getText().toString());
		a.findViewById(R.id.sc_mysc).performClick();
		// The all entry removes the group filter and brings both favourites back.
		pop.getContentView().findViewById(R.id.sc_pop_all).performClick();
		waitFor(() -> titles(a).size() == 2);

		ListView lv = (ListView) a.findViewById(R.id.listView);
		// The row is located by title because the list order is not fixed by the test.
		int row = adapter(a).mlist.indexOf(adapter(a).mlist.stream().filter(o -> o.getTitle().equals("甲" + u)).findFirst().get());
		lv.performItemClick(null, row, 0);
		Intent i = next(a);
		assertEquals(TZGGXXActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(n1, i.getStringExtra("anId"));

		// getView builds the row so its remove button can be clicked directly.
		adapter(a).getView(row, null, lv).findViewById(R.id.ad_tzgg_qxll).performClick();
		waitForToast("取消收藏成功");
		waitFor(() -> titles(a).equals(List.of("乙" + u)));
		// The server list, asked for up to 1000 entries, must no longer hold the removed notice.
		Map<String, Object> r = api("ann/selFavsList.htm", "unit", "1", "fid", "0", "sz", "1000");
		assertEquals(false, r.get("result").toString().contains("甲" + u));
	}

	@Test
	public void cancelEmptiesTheListAtOnceAndARefusedCancelIsNotShownAsDone() throws Exception {
		MoreActivity more = Ui.more("13800000005");
		String n1 = notice(new String[0], "丙" + u, "105", "0", "1005"), n2 = notice(new String[0], "丁" + u, "105", "0", "1005");
		api("ann/addFavs.htm", "anId", n1, "fid", "0");
		api("ann/addFavs.htm", "anId", n2, "fid", "0");
		SCActivity a = Ui.open(more, R.id.a_m_4ll);
		waitFor(() -> titles(a).size() == 2);
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// A one-element array lets the anonymous observer record the callback.
		boolean[] told = { false };
		adapter(a).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		adapter(a).getView(row(a, "丙" + u), null, lv).findViewById(R.id.ad_tzgg_qxll).performClick();
		// the list view learns at once that its rows are gone, before the refresh arrives
		assertTrue(told[0]);
		waitFor(() -> titles(a).equals(List.of("丁" + u)));

		// Toasts from the first removal are cleared so its success toast cannot satisfy the check
		// below.
		ShadowToast.reset();
		// A wrong login key makes the server refuse the second removal.
		ManageData.mConfigObject.myLoginKey = "0";
		adapter(a).getView(row(a, "丁" + u), null, lv).findViewById(R.id.ad_tzgg_qxll).performClick();
		waitForToast(a.getString(R.string.Common_LoginKeyError));
		// A refused removal must show only the login-key error, never the success toast.
		assertFalse(ShadowToast.showedToast("取消收藏成功"));
	}

	/**
	 * Linear search by exact title; it throws IndexOutOfBoundsException if no row matches.
	 */
	private static int row(SCActivity a, String title) {
		int i = 0;
		while (!adapter(a).mlist.get(i).getTitle().equals(title))
			i++;
		return i;
	}

	@Test
	public void createAndDeleteGroups() throws Exception {
		SCActivity sc = Ui.open(Ui.more("13800000005"), R.id.a_m_4ll);
		SCBJActivity a = Ui.open(sc, R.id.a_mf_sxll);
		a.findViewById(R.id.scfl_create).performClick();
		EditText name = (EditText) dialog().findViewById(R.id.dialog_create_edit);
		// Confirming with an empty name is refused with a toast and no group is created.
		dialog().findViewById(R.id.yes).performClick();
		assertEquals("请输入新建分组名", toast());
		name.setText("新组" + u);
		dialog().findViewById(R.id.yes).performClick();
		waitForToast("已添加分组！");
		waitFor(() -> groups(a).contains("新组" + u));

		ListView lv = (ListView) a.findViewById(R.id.listView);
		int g = groups(a).indexOf("新组" + u);
		// Each group row has its own delete button, which opens a confirmation naming the group.
		lv.getAdapter().getView(g, null, lv).findViewById(R.id.scfz_delete).performClick();
		assertEquals("确定要删除分组 新组" + u + " 吗？", ((TextView) dialog().findViewById(R.id.delete_title)).getText().toString());
		dialog().findViewById(R.id.create_commit).performClick();
		waitForToast("已删除分组！");
		waitFor(() -> !groups(a).contains("新组" + u));
	}
}
