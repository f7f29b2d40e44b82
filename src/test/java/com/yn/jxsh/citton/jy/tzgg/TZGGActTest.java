/*
 * Drives the notice detail and comment screens under Robolectric against a live server. Each test
 * publishes a notice over HTTP as one seed user, logs in as the recipient, opens the detail screen
 * with open, and clicks views by id. Titles end with System.nanoTime, so the server's title search
 * and the list checks find only this run's notice. The tests cover marking a notice as to-do and
 * then done, commenting from both the detail screen and the comment list, and a notice published
 * with assessFlg 0.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static com.yn.jxsh.citton.jy.tzgg.TZGGListTest.tab;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGPLActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TZGGActTest extends Notices {

	@Test
	public void markToDoThenDone() throws Exception {
		String t = "待办" + System.nanoTime();
		String id = publish("13800000003", "101", "1", t, "1011");
		login("13800000011", "123456");
		// open returns only once the title view shows t, so the clicks below act on a loaded
		// notice.
		View d = open(id, t).getWindow().getDecorView();
		d.findViewById(R.id.tg_db).performClick();
		assertEquals("等待处理", toast());
		waitForToast("处理成功！");
		// The list screen is built after the first mark has succeeded. The same instance is
		// queried again after the second mark, because tab checks the radio button and waits for
		// that tab's load to finish.
		TZGGActivity a = Robolectric.buildActivity(TZGGActivity.class).setup().get();
		assertTrue(tab(a, R.id.rb_db).contains(t));
		d.findViewById(R.id.tg_bj).performClick();
		waitForToast("处理成功！");
		assertTrue(tab(a, R.id.rb_bj).contains(t));
		assertFalse(tab(a, R.id.rb_db).contains(t));
	}

	@Test
	public void commentOnTheNoticeAndInTheCommentList() throws Exception {
		String t = "评论" + System.nanoTime();
		String id = publish("13800000003", "101", "1", t, "1011", "assessFlg", "1");
		login("13800000011", "123456");
		TZGGXXActivity xx = open(id, t);
		View d = xx.getWindow().getDecorView();
		d.findViewById(R.id.tg_pl).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.a_tzgg_xx_plll).getVisibility());
		EditText et = d.findViewById(R.id.a_tzgg_xx_plet);
		// Whitespace alone counts as empty, so the only result is the prompt toast.
		et.setText("  ");
		d.findViewById(R.id.a_tzgg_xx_pltjtv).performClick();
		assertEquals("请输入内容！", toast());
		et.setText("收到" + t);
		d.findViewById(R.id.a_tzgg_xx_pltjtv).performClick();
		waitForToast("评论成功！");
		// A successful send must raise the counter to 1 and clear the input.
		waitFor(() -> "1".equals(text(d, R.id.a_tzgg_xx_plnubtv)));
		assertEquals("", et.getText().toString());

		d.findViewById(R.id.a_tzgg_xx_plrl).performClick();
		Intent i = next(xx);
		assertEquals(id, i.getStringExtra("anId"));
		TZGGPLActivity pl = start(i);
		ListView lv = pl.findViewById(R.id.listView);
		// Comment rows arrive asynchronously, so the name column is read only after the new
		// comment is listed.
		waitFor(() -> rows(lv, R.id.ad_tzgg_pl_nrtv).contains("收到" + t));
		assertEquals("陈刚", rows(lv, R.id.ad_tzgg_pl_nametv).get(0));
		pl.findViewById(R.id.a_tlz_xx_pltjtv).performClick();
		assertEquals("请输入评论内容！", toast());
		((EditText) pl.findViewById(R.id.a_tlz_xx_plet)).setText("再议" + t);
		pl.findViewById(R.id.a_tlz_xx_pltjtv).performClick();
		waitForToast("评论成功！");
		waitFor(() -> rows(lv, R.id.ad_tzgg_pl_nrtv).size() == 2);
		// The list is newest first, so the second comment comes before the first.
		assertEquals(List.of("再议" + t, "收到" + t), rows(lv, R.id.ad_tzgg_pl_nrtv));
	}

	@Test
	public void noCommentsWhereTheNoticeAllowsNone() throws Exception {
		String t = "禁评" + System.nanoTime();
		String id = publish("13800000003", "101", "1", t, "1011", "assessFlg", "0");
		login("13800000011", "123456");
		View d = open(id, t).getWindow().getDecorView();
		// With assessFlg 0 the link to the comment list is INVISIBLE. The input still opens, but
		// sending ends in the server's refusal toast and the counter stays at 0.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.a_tzgg_xx_plrl).getVisibility());
		d.findViewById(R.id.tg_pl).performClick();
		((EditText) d.findViewById(R.id.a_tzgg_xx_plet)).setText("评论");
		d.findViewById(R.id.a_tzgg_xx_pltjtv).performClick();
		waitForToast("该通知不允许评论");
		assertTrue(text(d, R.id.a_tzgg_xx_plnubtv).equals("0"));
	}
}
