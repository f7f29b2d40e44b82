/*
 * Exercises the notice list screen: its tabs, opening a notice, the filter screen, and paging with
 * pull gestures. The helpers read row titles from the list adapter, switch tabs once the progress
 * dialog has closed, and build drag gestures on the pull-to-refresh view. Each test publishes its
 * own titled notices to one recipient and checks which titles appear after each step. The
 * assertions therefore rely on the server returning newest first, in pages of ten.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGSXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TZGGListTest extends Notices {

	static List<String> titles(Activity a) {
		// Titles are read from adapter rows, minus the footer views, not from on-screen children,
		// so rows scrolled out of view are counted too.
		return rows((ListView) a.findViewById(R.id.listView), R.id.ad_tzgg_tittv);
	}

	/** Checks a tab (once the list is not loading) and returns the titles it loads. */
	static List<String> tab(TZGGActivity a, int id) {
		// Waiting before the check lets any load already in progress finish. Waiting after it lets
		// the tab's own load finish before the titles are read.
		waitFor(() -> !a.mCustomProgressDialog.isShowing());
		((RadioButton) a.findViewById(id)).setChecked(true);
		waitFor(() -> !a.mCustomProgressDialog.isShowing());
		return titles(a);
	}

	@Test
	public void tabsShowUnreadAllAndReadingMarksRead() throws Exception {
		String t = "列表" + System.nanoTime();
		String id = publish("13800000003", "101", "1", t, "1008");
		login("13800000008", "123456");
		ActivityController<TZGGActivity> c = Robolectric.buildActivity(TZGGActivity.class).setup();
		TZGGActivity a = c.get();
		// The screen opens on the unread tab, so the new notice appears there before it is read.
		waitFor(() -> titles(a).contains(t));
		ListView lv = a.findViewById(R.id.listView);
		int row = titles(a).indexOf(t);
		// getChildAt(row) matches the adapter row only while the list is scrolled to the top, as
		// it is just after setup.
		lv.performItemClick(lv.getChildAt(row), row, row);
		Intent i = next(a);
		assertEquals(TZGGXXActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("anId"));
		TZGGXXActivity xx = start(i);
		waitFor(() -> t.equals(text(xx.getWindow().getDecorView(), R.id.a_tzgg_xx_titletv)));
		// The test expects the read notice to drop out of the default tab after this pause, stop,
		// restart and resume cycle.
		c.pause().stop().restart().resume();
		waitFor(() -> !titles(a).contains(t));
		// The notice must still be listed under rb_qb but not under rb_db.
		assertTrue(tab(a, R.id.rb_qb).contains(t));
		assertFalse(tab(a, R.id.rb_db).contains(t));
	}

	@Test
	public void filterByTypeAndTime() throws Exception {
		String t = "筛选" + System.nanoTime(), m = "筛选会议" + System.nanoTime();
		publish("13800000003", "101", "1", t, "1008");
		// The second notice has type "3" and a future startDate. The test expects choosing the 会议
		// row on the filter screen to keep it and drop the type "1" notice.
		publish("13800000003", "101", "3", m, "1008", "startDate", "2030-01-01 09:00:00");
		login("13800000008", "123456");
		TZGGActivity a = Robolectric.buildActivity(TZGGActivity.class).setup().get();
		waitFor(() -> titles(a).contains(t) && titles(a).contains(m));
		a.findViewById(R.id.a_mf_sxll).performClick();
		// The filter screen is started for a result. The test starts it from the recorded intent
		// and hands its result back with receiveResult.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		TZGGSXActivity sx = start(i);
		ListView types = sx.findViewById(R.id.listView);
		waitFor(() -> rows(types, R.id.ad_tzgg_sx_nmyv).contains("会议"));
		int row = rows(types, R.id.ad_tzgg_sx_nmyv).indexOf("会议");
		types.performItemClick(types.getChildAt(row), row, row);
		sx.findViewById(R.id.a_mf_sxll).performClick();
		// Clicking a_mf_sxll on the filter screen must finish it, leaving a result intent.
		assertTrue(sx.isFinishing());
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(sx).getResultIntent());
		waitFor(() -> !titles(a).contains(t));
		assertTrue(titles(a).contains(m));
		// to yesterday 23:59: only older notices remain
		sx = start(i);
		sx.findViewById(R.id.a_tzgg_sx_etimell).performClick();
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DAY_OF_MONTH, -1);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
		tp.updateTime(23, 59);
		tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !tp.isShowing());
		// Calendar.MONTH counts from 0, hence the +1, and the text has no zero padding: month
		// index 8 with day 5 must read "-9-5 23:59:00" after the year.
		assertEquals(y.get(Calendar.YEAR) + "-" + (y.get(Calendar.MONTH) + 1) + "-" + y.get(Calendar.DAY_OF_MONTH) + " 23:59:00",
				text(sx.getWindow().getDecorView(), R.id.a_tzgg_sx_etimetv));
		sx.findViewById(R.id.a_mf_sxll).performClick();
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(sx).getResultIntent());
		waitFor(() -> !titles(a).contains(m));
		assertFalse(titles(a).contains(t));
	}

	/** A drag on the pull-to-refresh view by dy pixels (down > 0). */
	static void pull(TZGGActivity a, int dy) {
		View v = a.findViewById(R.id.custompulltorefreshview);
		// All events share one downTime and x = 100. The finger goes down at y = 300, moves to 300
		// + dy/10 and then to 300 + dy, and lifts at 300 + dy. For dy = -600 it ends at y = -300,
		// which the test uses as a pull up.
		long t = SystemClock.uptimeMillis();
		int y = 300;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy / 10 }, { MotionEvent.ACTION_MOVE, dy },
				{ MotionEvent.ACTION_UP, dy } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, y + e[1], 0));
		waitFor(() -> !a.mCustomProgressDialog.isShowing());
	}

	@Test
	public void pullUpLoadsTheNextPagePullDownTheFirstAgain() throws Exception {
		String t = "分页" + System.nanoTime();
		// Eleven notices against pages of ten: the first page holds -11 down to -2, and -1 comes
		// only with the next page.
		for (int i = 1; i <= 11; i++)
			publish("13800000003", "101", "1", t + "-" + i, "1016");
		login("13800000016", "123456");
		TZGGActivity a = Robolectric.buildActivity(TZGGActivity.class).setup().get();
		waitFor(() -> titles(a).size() == 10);
		assertEquals(t + "-11", titles(a).get(0));
		assertFalse(titles(a).contains(t + "-1"));
		ListView lv = a.findViewById(R.id.listView);
		// Selecting the last row and idling the main looper brings the list to its bottom before
		// the upward pull.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(a, -600);
		assertTrue(titles(a).size() > 10);
		assertEquals(t + "-1", titles(a).get(10));
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// A downward pull at the top reloads the first page, so the list goes back to ten rows.
		pull(a, 600);
		assertEquals(10, titles(a).size());
	}
}
