/*
 * Robolectric tests of publishing a notice, driving FaBu1Activity into FaBu2tzActivity and its
 * receiver picker, search and chosen-list screens. After the screens, each test checks the result
 * at the server through the PubTest helpers. A test logs in, confirms the department dialog, picks
 * receivers, sets the type, title and content, and adds images or a file. It then presses OK and
 * waits for the screen to finish. A child screen's result is handed to its parent by hand, through
 * receiveResult or back, before the parent's labels are asserted. Titles carry a nanoTime suffix,
 * so the exact-title lookup in inbox finds only this run's notice.
 */
package com.yn.jxsh.citton.jy.fb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2tzActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2tz_AddActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2tz_MageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2tz_SsActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FaBuTzTest extends PubTest {

	/** FaBu1 → FaBu2tz with its department dialog confirmed (the publisher's first department). */
	static FaBu2tzActivity open(FaBu1Activity f1) throws Exception {
		// The notice button launches FaBu2tz, and its department dialog opens by itself. confirm()
		// presses OK without tapping a row, so the preselected first department stays.
		click(f1, R.id.a_fabu_tzbtn);
		FaBu2tzActivity a = start(next(f1));
		confirm();
		return a;
	}

	@Test
	public void publishNoticeWithImagesAndFilesReachesChosenReceivers() throws Exception {
		// Signs in as a seed account that publishes for 教务处.
		login("13800000003", "123456");
		String title = "通知" + System.nanoTime();
		FaBu1Activity f1 = Robolectric.buildActivity(FaBu1Activity.class).setup().get();
		FaBu2tzActivity a = open(f1);
		assertEquals("教务处", text(a, R.id.a_fabu2_fbbmtv));
		// receivers: 赵老师 of the own department (教务处) by the picker
		click(a, R.id.a_fabu2_jsdxiv);
		Intent addIt = next(a);
		FaBu2tz_AddActivity add = start(addIt);
		// tick marks the row and then presses the picker's add button; the counter below shows one
		// chosen.
		tick(add, R.id.a_fabu2tz_backbtn, "赵老师");
		assertEquals("(1)", text(add, R.id.a_fabu2tz_add_nubtv));
		click(add, R.id.a_bkll);
		// The parent's label is filled only once it gets the picker's result.
		shadowOf(a).receiveResult(addIt, Activity.RESULT_OK, addIt);
		assertEquals("赵老师", text(a, R.id.a_fabu2_jsdxtv));
		// The type dialog's preselected first entry is 通知.
		click(a, R.id.a_fabu2_tzlxiv);
		confirm();
		assertEquals("通知", text(a, R.id.a_fabu2_tzlxtv));
		((EditText) a.findViewById(R.id.a_fabu2_btet)).setText(title);
		((EditText) a.findViewById(R.id.a_fabu2_nret)).setText("正文");
		// The first image goes through the main add button and the second through the next slot,
		// each via the album and crop flow.
		addImage(a, R.id.a_tlz_img_iv, "p1.png");
		addImage(a, R.id.a_fb_2_iv, "p2.png");
		click(a, R.id.a_tlz_file_iv);
		// A decoy .txt is placed beside the document. The assertion below shows the file dialog
		// does not list it.
		doc("备忘.txt", "x");
		assertFalse(pickFile(doc("议程.doc", "一、开会")).contains("备忘.txt"));
		assertEquals("议程.doc", text(a, R.id.a_fb2_fj_1_tv));
		click(a, R.id.a_fbtlz_okbtn);
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		Map<String, Object> row = inbox("13800000004", title);
		assertNotNull(row);
		assertEquals("3", row.get("file"));
		assertNull(inbox("13800000005", title));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> files = (List<Map<String, Object>>) ((Map<String, Object>) call("13800000004", "ann/selAnn.htm", "anId", (String) row.get("anId")).get("result")).get("file");
		// In the attachment list the images come first, so the document is index 2 and index 0 is
		// an image of fileType "2".
		assertEquals("议程.doc", files.get(2).get("fileName"));
		assertEquals("一、开会", new String(get((String) files.get(2).get("filePath")), "UTF-8"));
		assertEquals("2", files.get(0).get("fileType"));
		assertTrue(get((String) files.get(0).get("filePath")).length > 0);
	}

	/** The checks in order (receiver, type, title, content), a receiver found by search, and at most 8 images. */
	@Test
	public void noticeChecksSearchReceiverAndEightImages() throws Exception {
		// The failing checks come in a fixed order: receiver, type, title, content. Each is
		// reached by fixing the one before.
		login("13800000003", "123456");
		String title = "八图" + System.nanoTime();
		FaBu2tzActivity a = open(Robolectric.buildActivity(FaBu1Activity.class).setup().get());
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请至少选择一个接收对象！", toast());
		click(a, R.id.a_fabu2_jsdxiv);
		Intent addIt = next(a);
		FaBu2tz_AddActivity add = start(addIt);
		// Opening the chosen list with nobody added is refused with a toast.
		click(add, R.id.a_fabu2tz_add_yxzbtn);
		assertEquals("请先添加接收对象！", toast());
		click(add, R.id.a_mf_sxll);
		FaBu2tz_SsActivity ss = start(next(add));
		((EditText) ss.findViewById(R.id.a_zzjg_cxet)).setText("钱主任");
		click(ss, R.id.a_zzjg_oktv);
		ListView lv = ss.findViewById(R.id.listView);
		// The count must exceed 1 before results are read; the helpers likewise skip the adapter's
		// last row.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		lv.performItemClick(null, 0, 0);
		assertEquals("已添加 钱主任（1）", toast());
		// Tapping the same search result again is rejected as a duplicate.
		lv.performItemClick(null, 0, 0);
		assertEquals("钱主任 已是接收对象！", toast());
		// The result is CANCELED, yet the receiver still shows. The selection therefore does not
		// depend on the result code.
		shadowOf(a).receiveResult(addIt, Activity.RESULT_CANCELED, addIt);
		assertEquals("钱主任", text(a, R.id.a_fabu2_jsdxtv));
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请选择通知类型！", toast());
		// The failed type check opened the type dialog itself, so it is confirmed here without a
		// click.
		confirm();
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请输入标题！", toast());
		((EditText) a.findViewById(R.id.a_fabu2_btet)).setText(title);
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请输入内容！", toast());
		((EditText) a.findViewById(R.id.a_fabu2_nret)).setText("八张图");
		// Eight images in total: the main button plus seven slots named q1 to q7.
		addImage(a, R.id.a_tlz_img_iv, "q0.png");
		int[] slots = { R.id.a_fb_2_iv, R.id.a_fb_3_iv, R.id.a_fb_4_iv, R.id.a_fb_5_iv, R.id.a_fb_6_iv, R.id.a_fb_7_iv, R.id.a_fb_8_iv };
		for (int i = 0; i < 7; i++)
			addImage(a, slots[i], "q" + (i + 1) + ".png");
		((BaseActivity) a).mCustomImageDialog.hide();
		click(a, R.id.a_tlz_img_iv);
		assertFalse(((BaseActivity) a).mCustomImageDialog.isShowing());
		click(a, R.id.a_fbtlz_okbtn);
		waitFor(a::isFinishing);
		Map<String, Object> row = inbox("13800000005", title);
		assertEquals("8", row.get("file"));
		assertNull(inbox("13800000004", title));
	}

	/** A department tapped in the reopened dialog but cancelled is not the one the receiver picker gets. */
	@Test
	public void cancelledDepartmentIsNotUsedForReceivers() throws Exception {
		// This seed account has several departments, so the dialog offers more than one.
		login("13800000001", "123456");
		FaBu2tzActivity a = open(Robolectric.buildActivity(FaBu1Activity.class).setup().get());
		String chosen = text(a, R.id.a_fabu2_fbbmtv);
		click(a, R.id.a_fabu2_fbbmiv);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		click(a, R.id.a_fabu2_jsdxiv);
		assertEquals(chosen, ((OTZGGPB2_GLObject) next(a).getSerializableExtra("data")).getAname());
	}

	/** As 年级组 (a managed department) the picker offers the top level; 年级组 without its sub-groups, 教务处 removed again on the chosen list. */
	@Test
	public void departmentWithoutSubgroupsAndRemovedReceiver() throws Exception {
		login("13800000001", "123456");
		String title = "本部门" + System.nanoTime();
		FaBu1Activity f1 = Robolectric.buildActivity(FaBu1Activity.class).setup().get();
		click(f1, R.id.a_fabu_tzbtn);
		FaBu2tzActivity a = start(next(f1));
		// Row 2 of the department dialog is 年级组.
		confirm(2);
		assertEquals("年级组", text(a, R.id.a_fabu2_fbbmtv));
		click(a, R.id.a_fabu2_jsdxiv);
		FaBu2tz_AddActivity add = start(next(a));
		ListView lv = add.findViewById(R.id.listView);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		View g = row(lv.getAdapter(), pos(lv, "年级组"));
		// The row is ticked, and then its "all" toggle is pressed so only the group itself is
		// taken.
		g.findViewById(R.id.a_fb2tz_add_yxll).performClick();
		g.findViewById(R.id.ad_fb2tz_add_allll).performClick();
		tick(add, R.id.a_fabu2tz_backbtn, "教务处");
		click(add, R.id.a_fabu2tz_add_yxzbtn);
		FaBu2tz_MageActivity mage = start(next(add));
		ListView ml = mage.findViewById(R.id.listView);
		// Deleting the first chosen row (教务处) leaves two adapter rows.
		row(ml.getAdapter(), 0).findViewById(R.id.ad_fb2tz_mage_deltll).performClick();
		assertEquals(2, ml.getAdapter().getCount());
		click(mage, R.id.a_fbtlz_okbtn);
		// Results are relayed innermost first, using the request codes 10061 and 10060 these
		// screens start their children with.
		back(add, 10061, mage);
		back(a, 10060, add);
		assertEquals("年级组", text(a, R.id.a_fabu2_jsdxtv));
		click(a, R.id.a_fabu2_tzlxiv);
		confirm();
		((EditText) a.findViewById(R.id.a_fabu2_btet)).setText(title);
		((EditText) a.findViewById(R.id.a_fabu2_nret)).setText("只发年级组本部");
		click(a, R.id.a_fbtlz_okbtn);
		waitFor(a::isFinishing);
		// A member of the group itself receives the notice. A sub-group member and a 教务处 member do
		// not.
		assertNotNull(inbox("13800000006", title));
		assertNull(inbox("13800000007", title));
		assertNull(inbox("13800000004", title));
	}
}
