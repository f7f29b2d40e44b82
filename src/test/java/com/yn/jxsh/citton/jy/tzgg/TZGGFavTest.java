/*
 * Covers favouriting a notice from the detail screen's popup menu in three steps. The notice first
 * goes into a group created on the spot, is then removed, and finally goes into a group picked
 * from the list. The popup label switches between favourite and un-favourite, and more is called
 * again before each step. At the end the server is asked directly, with the same login, which
 * group holds the notice; the group is found by its name.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.dialog;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TZGGFavTest extends Notices {

	/** Opens the detail screen's "more" popup. */
	static View more(TZGGXXActivity xx) {
		// Clicking the more view shows a PopupWindow. The application shadow records the latest
		// one, and its content view holds the menu items.
		xx.findViewById(R.id.a_tzgg_xx_morell).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void favouriteIntoNewGroupRemoveAndIntoChosenGroup() throws Exception {
		String t = "收藏" + System.nanoTime(), g = "分组" + System.nanoTime();
		String id = publish("13800000003", "101", "1", t, "1012");
		login("13800000012", "123456");
		TZGGXXActivity xx = open(id, t);
		View m = more(xx);
		assertEquals("收藏", text(m, R.id.p_tzgg_xx_m_sctv));
		m.findViewById(R.id.p_tzgg_xx_m_scll).performClick();
		AlertDialog pick = dialog();
		ListView groups = pick.findViewById(R.id.dialog_listview);
		// The group list loads from the server, so the test waits for at least one row before
		// checking that the default group comes first.
		waitFor(() -> groups.getAdapter().getCount() > 0);
		assertEquals("我的收藏", rows(groups, R.id.dialog_scfz_name).get(0));
		pick.findViewById(R.id.creategroup).performClick();
		AlertDialog create = dialog();
		// Confirming with an empty name must toast a prompt, and the same dialog is then used to
		// enter the name.
		create.findViewById(R.id.yes).performClick();
		assertEquals("请输入分组名", toast());
		((EditText) create.findViewById(R.id.dialog_create_edit)).setText(g);
		create.findViewById(R.id.yes).performClick();
		waitForToast("已添加到新建分组");

		m = more(xx);
		assertEquals("取消收藏", text(m, R.id.p_tzgg_xx_m_sctv));
		m.findViewById(R.id.p_tzgg_xx_m_scll).performClick();
		waitForToast("以取消收藏");

		more(xx).findViewById(R.id.p_tzgg_xx_m_scll).performClick();
		AlertDialog pick2 = dialog();
		// Confirming before any group is chosen must be refused with a toast.
		pick2.findViewById(R.id.dialog_yes).performClick();
		assertEquals("请选择收藏的分类", toast());
		ListView groups2 = pick2.findViewById(R.id.dialog_listview);
		waitFor(() -> rows(groups2, R.id.dialog_scfz_name).contains(g));
		int row = rows(groups2, R.id.dialog_scfz_name).indexOf(g);
		// performItemClick needs a row view. A fresh one is taken from the adapter, because the
		// row was found by its text rather than by an on-screen child.
		groups2.performItemClick(groups2.getAdapter().getView(row, null, groups2), row, row);
		pick2.findViewById(R.id.dialog_yes).performClick();
		waitForToast("收藏成功！");
		// A newly opened detail screen must also show the un-favourite label, so the state is read
		// from the server and not from the first screen.
		assertEquals("取消收藏", text(more(open(id, t)), R.id.p_tzgg_xx_m_sctv));
		// the server holds it in that group
		Map<String, Object> k = key("13800000012");
		String fid = null;
		// The group is matched by name to get its fid. If nothing matches, fid stays null and post
		// sends the text "null" as the fid.
		for (Map<String, Object> f : (List<Map<String, Object>>) post("ann/selFavorites.htm", "uid", k.get("uid"), "loginKey", k.get("loginKey")).get("result"))
			if (g.equals(f.get("fname"))) fid = (String) f.get("fid");
		List<Map<String, Object>> l = (List<Map<String, Object>>) post("ann/selFavsList.htm", "uid", k.get("uid"), "loginKey", k.get("loginKey"), "fid", fid).get("result");
		assertEquals(id, l.get(0).get("anId"));
	}
}
