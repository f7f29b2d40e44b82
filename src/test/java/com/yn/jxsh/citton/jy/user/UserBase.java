package com.yn.jxsh.citton.jy.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import android.os.Looper;

import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		try {
			waitForToast(toast);
		} catch (AssertionError e) {
			assertEquals(toast, toast());
		}
	}

	/** Clicks and returns the next screen it starts (after the runnable's reply). */
	static <T extends Activity> T clickNext(Activity a, int id) throws Exception {
		click(a, id);
		return start(nextWait(a));
	}

	/** Waits for the next screen a starts. */
	static Intent nextWait(Activity a) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = next(a)) != null);
		return i[0];
	}

	/** Hands the result a finished screen set to the screen that started it for a result. */
	static void handBack(Activity from, Activity to) {
		waitFor(from::isFinishing);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Logs in a user of several units (password 123456): checks the unit dialog, picks one, returns the next screen. */
	static Intent loginWithUnit(String phone, int unit) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.a_lg_zhet, phone);
		type(login, R.id.a_lg_mmet, "123456");
		click(login, R.id.a_lg_okbtn);
		waitFor(() -> dialog() != null && dialog().isShowing());
		AlertDialog d = dialog();
		assertEquals(2, d.getListView().getCount());
		assertEquals("示例教育局", d.getListView().getItemAtPosition(1));
		shadowOf(d).clickOnItem(unit);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return nextWait(login);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String phoneOf(String uid) {
		synchronized (State.get()) {
			return State.get().user(uid).phone;
		}
	}

	static String pwdOf(String uid) {
		synchronized (State.get()) {
			return State.get().user(uid).pwd;
		}
	}

	/** The code the server "sent" last to the phone (its SMS log). */
	static String sms(String phone) {
		return State.get().lastSmsCode(phone);
	}

	/** The phone receives the server's last SMS to it: an SMS-DELIVER PDU (UCS-2) through the system broadcast. */
	static void receiveSms(String phone) {
		String text = null;
		for (String l : State.get().log)
			if (l.startsWith("SMS to " + phone + ": "))
				text = l.substring(l.indexOf(": ") + 2);
		receiveSms(phone, text);
	}

	/** The phone receives an SMS with this text. */
	static void receiveSms(String phone, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(4);
		pdu.write(phone.length());
		pdu.write(0x81);
		String d = phone.length() % 2 == 0 ? phone : phone + "F";
		for (int k = 0; k < d.length(); k += 2)
			pdu.write(Integer.parseInt("" + d.charAt(k + 1) + d.charAt(k), 16));
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.writeBytes(new byte[] { 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length });
		pdu.writeBytes(ud);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	static void assertScreen(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}
}
