package com.yn.jxsh.citton.jy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.ConfigObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTPushMessageReceiver;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import java.util.function.BooleanSupplier;

import eduserver.EduServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the replacement server runs once per JVM; helpers wait for the runnables' threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		EduServer.start();
	}

	/** The app's static state outlives a test's Application: start each test logged out, on this Application. */
	@Before
	public void resetAppState() {
		ManageData.mConfigObject = new ConfigObject(RuntimeEnvironment.getApplication());
		ManageData.mConfigObject.loadData();
		HomeActivity.IsRestUI = false;
		CTPushMessageReceiver.ehList.clear();
	}

	/** Logs in through the login screen (a user of one unit) and returns the screen it opened (HomeActivity). */
	public static Intent login(String phone, String pwd) {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.a_lg_zhet)).setText(phone);
		((EditText) login.findViewById(R.id.a_lg_mmet)).setText(pwd);
		login.findViewById(R.id.a_lg_okbtn).performClick();
		Intent[] home = new Intent[1];
		waitFor(() -> (home[0] = next(login)) != null);
		return home[0];
	}

	/** Idles the main looper until the condition holds (the runnables post from their own threads). */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", cond.getAsBoolean());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** The activity the given one started last, or null. */
	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts (create, start, resume, visible) the activity the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
		return ctl.get();
	}
}
