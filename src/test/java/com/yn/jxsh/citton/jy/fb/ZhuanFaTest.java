/*
 * Robolectric test of forwarding a received notice. The original's anId is looked up at the server
 * as a receiver and passed to TZGGXXActivity, whose forward button opens ZhuanFatzActivity.
 * Receivers are chosen across two picker levels, and the results are relayed back by hand. The
 * validation order is receivers, time, then note. Afterwards the server is queried to see who
 * received the forward, its note and attachments, and the original's forwarded state.
 */
package com.yn.jxsh.citton.jy.fb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.ZhuanFatzActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.ZhuanFatz_AddActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.ZhuanFatz_MageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ZhuanFaTest extends PubTest {

	/**
	 * 孙组长 forwards the meeting notice from its detail screen, as 年级组, to the whole 二年级组 and to 吴芳 of 一年级组
	 * (a level down); the checks (receivers, time, note) come first. The receivers get it with the original's
	 * attachments and the remark; the original becomes "forwarded" for him.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void forwardNoticeWithNoteToDepartmentAndPerson() throws Exception {
		String orig = "期末教学工作会议", title = "转发" + System.nanoTime();
		// The original is a seeded notice already in this user's inbox.
		String anId = (String) inbox("13800000006", orig).get("anId");
		login("13800000006", "123456");
		TZGGXXActivity xx = Robolectric.buildActivity(TZGGXXActivity.class, new Intent().putExtra("anId", anId)).setup().get();
		waitFor(() -> xx.findViewById(R.id.content).getVisibility() == android.view.View.VISIBLE);
		click(xx, R.id.tg_zf);
		ZhuanFatzActivity a = start(next(xx));
		confirm();
		assertEquals("年级组", text(a, R.id.a_fabu2_fbbmtv));
		// The title field is prefilled from the original's title.
		assertEquals("转发:\"" + orig + "\"", text(a, R.id.a_fabu2_btet));
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请至少选择一个接收对象！", toast());

		click(a, R.id.a_fabu2_jsdxiv);
		Intent addIt = next(a);
		ZhuanFatz_AddActivity add = start(addIt);
		tick(add, R.id.a_fabu2tz_backbtn, "二年级组");
		ListView lv = add.findViewById(R.id.listView);
		// Tapping a department row itself, not its tick box, opens a nested picker one level down.
		lv.performItemClick(null, pos(lv, "一年级组"), 0);
		Intent subIt = next(add);
		ZhuanFatz_AddActivity sub = start(subIt);
		tick(sub, R.id.a_fabu2tz_backbtn, "吴芳");
		// The count of 2 includes the department ticked in the parent, so the choice is shared
		// across levels.
		assertEquals("(2)", text(sub, R.id.a_fabu2tz_add_nubtv));
		click(sub, R.id.a_fabu2tz_add_yxzbtn);
		Intent mageIt = next(sub);
		ZhuanFatz_MageActivity mage = start(mageIt);
		assertEquals(3, ((ListView) mage.findViewById(R.id.listView)).getAdapter().getCount());
		click(mage, R.id.a_fbtlz_okbtn);
		// Results are relayed innermost first: chosen list, sub-picker, picker.
		back(sub, 10061, mage);
		back(add, 10061, sub);
		back(a, 10060, add);
		assertEquals("二年级组、吴芳", text(a, R.id.a_fabu2_jsdxtv));

		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请选择时间！", toast());
		// The date dialog is confirmed, and it then opens the time dialog; both keep their
		// defaults.
		click(a, R.id.a_fabu2_kssjiv);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		((EditText) a.findViewById(R.id.a_fabu2_btet)).setText(title);
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请输入备注内容！", toast());
		((EditText) a.findViewById(R.id.a_fabu2_nret)).setText("请二年级也参加");
		click(a, R.id.a_fbtlz_okbtn);
		waitForToast("处理成功！");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		assertNotNull(inbox("13800000008", title));
		assertNull(inbox("13800000009", title));
		// This seed account is in 一年级组, so finding the forward there shows the person chosen a
		// level down got it.
		String fwd = (String) inbox("13800000017", title).get("anId");
		Map<String, Object> d = (Map<String, Object>) call("13800000017", "ann/selAnn.htm", "anId", fwd).get("result");
		// The note field holds text containing the remark as "note" together with the forwarder's
		// name.
		assertTrue(((String) d.get("note")).contains("\"note\":\"请二年级也参加\""));
		assertTrue(((String) d.get("note")).contains("孙组长"));
		List<Map<String, Object>> files = (List<Map<String, Object>>) d.get("file");
		// The forward carries the original's two attachments.
		assertEquals(2, files.size());
		boolean found = false;
		// Querying with rtype 1 lists the forwarder's forwarded notices, and the original must be
		// among them.
		for (Map<String, Object> m : list("13800000006", "ann/selAnnList.htm", "rtype", "1", "sz", "50"))
			found |= anId.equals(m.get("anId"));
		assertTrue(found);
	}
}
