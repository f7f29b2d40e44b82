/*
 * Publishes a meeting announcement through the two publish screens, then checks the stored row
 * from receivers' inboxes. FaBu1Activity starts FaBu2ggActivity for a result. The second screen is
 * filled in, validated and submitted, and its result is handed back by hand so that the first
 * screen shows its toast and finishes.
 */
package com.yn.jxsh.citton.jy.fb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu2ggActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FaBuGgTest extends PubTest {

	/** A meeting announcement needs a start time; with one it reaches every member of the unit, with its push and comment flags. */
	@Test
	public void announcementMeetingNeedsTimeThenReachesWholeUnit() throws Exception {
		login("13800000003", "123456");
		String title = "公告" + System.nanoTime();
		FaBu1Activity f1 = Robolectric.buildActivity(FaBu1Activity.class).setup().get();
		click(f1, R.id.a_fabu_ggbtn);
		android.content.Intent it = next(f1);
		FaBu2ggActivity a = start(it);
		// A dialog open at start is confirmed before the department field is read.
		confirm();
		assertEquals("教务处", text(a, R.id.a_fabu2_fbbmtv));
		click(a, R.id.a_fabu2_tzlxiv);
		// Choice 1 of the type dialog is 会议.
		confirm(1);
		assertEquals("会议", text(a, R.id.a_fabu2_tzlxtv));
		((EditText) a.findViewById(R.id.a_fabu2_btet)).setText(title);
		((EditText) a.findViewById(R.id.a_fabu2_nret)).setText("下午开会");
		// Turns on push and comments, which the server stores as 1.
		click(a, R.id.a_fabu2_tsll);
		click(a, R.id.a_fabu2_yxplll);
		// Submitting without a start time is refused.
		click(a, R.id.a_fbtlz_okbtn);
		assertEquals("请选择时间！", toast());
		click(a, R.id.a_fabu2_kssjiv);
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so 2 is March.
		dp.updateDate(2030, 2, 7);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date opens a time picker.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tp.updateTime(9, 5);
		tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// The screen shows unpadded fields, 9:5:00 for 09:05, while the server stores 2030-03-07
		// 09:05:00.
		assertEquals("2030-3-7 9:5:00", text(a, R.id.a_fabu2_kssjtv));
		click(a, R.id.a_fbtlz_okbtn);
		waitFor(a::isFinishing);
		shadowOf(f1).receiveResult(it, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("发布成功！", toast());
		assertTrue(f1.isFinishing());

		// inbox finds the notice by title for a given account; two different accounts must both
		// have it.
		Map<String, Object> row = inbox("13800000017", title);
		assertEquals("会议", row.get("typeName"));
		assertEquals("2030-03-07 09:05:00", row.get("startDate"));
		assertEquals("1", row.get("pushFlg"));
		assertEquals("1", row.get("assessFlg"));
		assertNotNull(inbox("13800000001", title));
	}
}
