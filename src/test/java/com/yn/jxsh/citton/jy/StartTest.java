/*
 * Drives the splash and login screens with the shared server and per-test reset from the base
 * class. Each test builds its activity directly, then clicks buttons or sends key events. It reads
 * the results from Robolectric's shadows: the intent a screen started, the latest toast, or the
 * latest alert dialog.
 */
package com.yn.jxsh.citton.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	@Test
	public void launcherOpensLoginWithoutLogin() throws Exception {
		CittonActivity splash = Robolectric.buildActivity(CittonActivity.class).setup().get();
		// Read once, right after setup and with no waiting, so the splash must have started the
		// login screen by the end of setup. If it has not, i is null and the next line throws.
		Intent i = next(splash);
		assertEquals(UserLoginActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		UserLoginActivity login = start(i);
		assertNotNull(login.findViewById(R.id.a_lg_zhet));
		assertNotNull(login.findViewById(R.id.a_lg_mmet));
	}

	@Test
	public void loginRefusesBadAccountAndShortPassword() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.a_lg_zhet)).setText("abc");
		((EditText) login.findViewById(R.id.a_lg_mmet)).setText("123456");
		login.findViewById(R.id.a_lg_okbtn).performClick();
		// The toast is checked at once, without waitForToast, so the account check must run on the
		// click itself, before any server request.
		assertEquals("请输入正确的账号！", toast());
		((EditText) login.findViewById(R.id.a_lg_zhet)).setText("13800000001");
		((EditText) login.findViewById(R.id.a_lg_mmet)).setText("12345");
		login.findViewById(R.id.a_lg_okbtn).performClick();
		assertEquals("请输入正确的密码！", toast());
	}

	@Test
	public void backOnLoginAsksBeforeExit() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		back(login);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出息流吗？", shadowOf(d).getMessage().toString());
		// The negative button should only close the dialog. Idling the looper lets the posted
		// dismiss run before isShowing is read.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing() || d.isShowing());
		back(login);
		// A second back press opens a new dialog, so the latest dialog is looked up again instead
		// of reusing d.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);
	}

	/** The back key as the system delivers it, through the window. */
	static void back(android.app.Activity a) {
		// The key is sent through the decor view, as a down and then an up event, so the
		// activity's own key handling runs instead of a direct onBackPressed call.
		View decor = a.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
