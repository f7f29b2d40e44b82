/*
 * Tests the yes and no answers to a meeting notice on the detail screen, and the reminder that a
 * yes schedules. Each test publishes a meeting with a startDate built by at, logs in as the
 * recipient and opens it. After a yes, the confirm dialog either schedules an RTC_WAKEUP alarm ten
 * minutes before the start, or shows a toast when the start has passed or is less than ten minutes
 * away. Alarms and notifications are read from the AlarmManager and NotificationManager shadows.
 * Sending the alarm's PendingIntent drives the notification and its tap.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.dialog;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class TZGGMeetingTest extends Notices {

	static String at(long ms) {
		// Seconds are always written as 00 in the default time zone, so 09:41:37 becomes 09:41:00
		// on the same day.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(new Date(ms));
	}

	/** A meeting for 1010 (published by 1003) starting at start, opened by 1010. */
	static TZGGXXActivity meeting(String t, String start) throws Exception {
		String id = publish("13800000003", "101", "3", t, "1010", "startDate", start);
		login("13800000010", "123456");
		return open(id, t);
	}

	@Test
	public void acceptSetsReminderWhoseNotificationOpensTheApp() throws Exception {
		// A start one hour ahead puts the reminder 50 minutes from now, which is far enough ahead
		// to be scheduled.
		String t = "会议" + System.nanoTime(), start = at(System.currentTimeMillis() + 3600000);
		TZGGXXActivity xx = meeting(t, start);
		View d = xx.getWindow().getDecorView();
		assertEquals("会议时间：" + start, text(d, R.id.ggxq_time));
		assertEquals("是", text(d, R.id.a_tzgg_xx_yestv));
		d.findViewById(R.id.a_tzgg_xx_yesll).performClick();
		// The chosen mark appears on the yes label only after the answer is accepted. Only then is
		// the confirm dialog's yes clicked.
		waitFor(() -> "是(已选)".equals(text(d, R.id.a_tzgg_xx_yestv)));
		dialog().findViewById(R.id.yes).performClick();
		// The reminder time is the start minus 600000 ms (ten minutes), so a 10:00 start gives
		// 09:50. The toast must show that time in longTostr's format.
		long remind = ATimeUtil.strToLong(start) - 600000;
		assertEquals("已加入日程,系统会在  " + ATimeUtil.longTostr(remind) + " 提醒您", toast());
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(remind, alarm.getTriggerAtMs());

		// Sending the alarm's PendingIntent runs what the system would run at the trigger time.
		// The test waits until exactly one notification has been posted.
		alarm.operation.send();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("时间提醒！", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您有会议将在10分钟后开始，请提前准备！", n.extras.getString(Notification.EXTRA_TEXT));
		n.contentIntent.send();
		// The one-element array lets the polling lambda keep the intent it found.
		Intent[] home = new Intent[1];
		waitFor(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());

		// the answer is kept: the screen opened again shows it
		assertEquals("是(已选)", text(open(xx.getIntent().getStringExtra("anId"), t).getWindow().getDecorView(), R.id.a_tzgg_xx_yestv));
	}

	@Test
	public void twoAcceptedMeetingsLeaveTwoReminders() throws Exception {
		for (int i = 0; i < 2; i++) {
			String t = "两会" + System.nanoTime();
			View d = meeting(t, at(System.currentTimeMillis() + 3600000)).getWindow().getDecorView();
			d.findViewById(R.id.a_tzgg_xx_yesll).performClick();
			dialog().findViewById(R.id.yes).performClick();
		}
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Each accepted meeting keeps its own alarm, so two are scheduled rather than one
		// replacing the other.
		assertEquals(2, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void declineNeedsAReason() throws Exception {
		String t = "拒绝" + System.nanoTime();
		TZGGXXActivity xx = meeting(t, at(System.currentTimeMillis() + 86400000));
		View d = xx.getWindow().getDecorView();
		d.findViewById(R.id.a_tzgg_xx_noll).performClick();
		AlertDialog ask = dialog();
		// Confirming with no reason is refused with a toast and leaves the no label without its
		// mark.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("请认真输入拒绝理由！");
		assertEquals("否", text(d, R.id.a_tzgg_xx_notv));
		d.findViewById(R.id.a_tzgg_xx_noll).performClick();
		AlertDialog ask2 = dialog();
		((EditText) shadowOf(ask2).getView()).setText("出差");
		ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "否(已选)".equals(text(d, R.id.a_tzgg_xx_notv)));
		assertEquals("是", text(d, R.id.a_tzgg_xx_yestv));
	}

	/** The publisher is no recipient of his meeting: the server refuses his yes, and no choice stays shown. */
	@Test
	public void refusedYesLeavesNoChoice() throws Exception {
		String t = "发布者" + System.nanoTime();
		String id = publish("13800000003", "101", "3", t, "1010", "startDate", at(System.currentTimeMillis() + 86400000));
		login("13800000003", "123456");
		View d = open(id, t).getWindow().getDecorView();
		d.findViewById(R.id.a_tzgg_xx_yesll).performClick();
		waitForToast("您不是该通知的接收人");
		assertEquals("是", text(d, R.id.a_tzgg_xx_yestv));
		assertEquals("否", text(d, R.id.a_tzgg_xx_notv));
	}

	@Test
	public void noReminderWhenTheMeetingIsPastOrWithinTenMinutes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// There are two cases: a start an hour ago, and a start five minutes ahead, inside the
		// ten-minute lead. Each must show its own toast, and neither may schedule an alarm.
		String[][] cases = { { at(System.currentTimeMillis() - 3600000), "时间已过" },
				{ at(System.currentTimeMillis() + 300000), "时间马上就到，请提前准备" } };
		for (String[] c : cases) {
			String t = "提醒" + System.nanoTime();
			View d = meeting(t, c[0]).getWindow().getDecorView();
			d.findViewById(R.id.a_tzgg_xx_yesll).performClick();
			dialog().findViewById(R.id.yes).performClick();
			assertEquals(c[1], toast());
			// Both cases run in one test, so this null check also confirms that the first case
			// left no alarm behind.
			assertNull(shadowOf(am).getNextScheduledAlarm());
		}
	}
}
