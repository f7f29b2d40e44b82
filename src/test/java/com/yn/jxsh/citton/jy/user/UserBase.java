package com.yn.jxsh.citton.jy.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.AppTest;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import eduserver.State;

/** Helpers of the account tests: fields, clicks, results handed back, the server's SMS log. */
public abstract class UserBase extends AppTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
	}

	/** Clicks and waits for the reply's toast. */
	static void clickToast(Activity a, int id, String toast) {
		click(a, id);
		waitForToast(toast);
	}

	/** Clicks and returns the next screen it starts (after the runnable's reply). */
	static <T extends Activity> T clickNext(Activity a, int id) throws Exception {
		click(a, id);
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = next(a)) != null);
		return start(i[0]);
	}

	/** Hands the result a finished screen set to the screen that started it for a result. */
	static void handBack(Activity from, Activity to) {
		waitFor(from::isFinishing);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String phoneOf(String uid) {
		synchronized (State.get()) {
			return State.get().user(uid).phone;
		}
	}

	/** The code the server "sent" last to the phone (its SMS log). */
	static String sms(String phone) {
		return State.get().lastSmsCode(phone);
	}

	static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	static void assertScreen(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}
}
