/*
 * Tests the profile screen against the test server: its fields, and an avatar upload through album
 * pick and crop, switching the unit from the profile, and logging out. Activity results are fed in
 * with receiveResult in the order the screen asks for them, first the pick and then the crop. The
 * unit switch test keeps home and the tab host alive with ActivityController and steps their
 * lifecycles to see how each reacts to HomeActivity.IsRestUI.
 */
package com.yn.jxsh.citton.jy.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tabhome.a.TableHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import eduserver.State;

/** Profile and avatar, switching the unit, logging out. */
public class ProfileTest extends UserBase {

	@Test
	public void profileShowsAndAvatarUploads() throws Exception {
		login(phoneOf("1017"), pwdOf("1017"));
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.a_m_5ll).performClick();
		UserHomeActivity p = start(next(more));
		waitFor(() -> text(p, R.id.a_uh_natv).length() > 0);
		assertEquals("杨雪", text(p, R.id.a_uh_natv));
		assertEquals("女", text(p, R.id.a_uh_sxtv));
		assertEquals(phoneOf("1017"), text(p, R.id.a_uh_teltv));
		assertEquals("二年级组", text(p, R.id.a_uh_bjtv));
		assertEquals("示例学校", text(p, R.id.a_uh_xxtv));
		// album, then the crop app writes its output
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(CTConstants.SDCARD_IMG_PATH).mkdirs();
		p.findViewById(R.id.a_uh_hdiv).performClick();
		p.mCustomImageDialog.findViewById(R.id.custom_image_dialog_album).performClick();
		Intent pick = next(p);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A content URI as the picked image makes the profile start the crop with an output file
		// in EXTRA_OUTPUT.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = next(p);
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			// Writing a 77x55 JPEG to that path plays the crop app; the unusual size lets the
			// reloaded avatar be recognised by its dimensions.
			Bitmap.createBitmap(77, 55, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload is asynchronous, so polling the server's avatar field waits until it is
		// stored.
		waitFor(() -> !avatar("1017").isEmpty());
		// the profile opened again shows the uploaded picture
		UserHomeActivity p2 = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		ImageView head = p2.findViewById(R.id.a_uh_hdiv);
		// A new profile screen must download and show the stored picture, matched by width 77 and
		// height 55.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 77);
		assertEquals(55, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void switchUnitRebuildsHome() throws Exception {
		loginWithUnit("13800000004", 0);
		assertEquals("1", ManageData.mConfigObject.sUnitId);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.a_h_4_rl).performClick();
		ActivityController<TableHomeActivity> th = Robolectric.buildActivity(TableHomeActivity.class, next(home.get())).setup();
		// Home is paused and stopped, as when the profile sits above it, so it can be restarted
		// later.
		home.pause().stop();
		UserHomeActivity p = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		waitFor(() -> text(p, R.id.a_uh_natv).length() > 0);
		p.findViewById(R.id.a_uh_xxll).performClick();
		// The dialog lists the two units and a third more-units entry; item 1 is the second unit.
		assertEquals("更多单位", dialog().getListView().getItemAtPosition(2));
		shadowOf(dialog()).clickOnItem(1);
		waitFor(p::isFinishing);
		// The switch sets IsRestUI; the tab host finishes when resumed, and home rebuilds for unit
		// 2 on restart and then clears the flag.
		assertTrue(HomeActivity.IsRestUI);
		assertEquals("2", ManageData.mConfigObject.sUnitId);
		assertEquals("3", ManageData.mConfigObject.myAuth);
		th.pause().resume();
		assertTrue(th.get().isFinishing());
		home.restart().resume();
		assertFalse(HomeActivity.IsRestUI);
		assertFalse(home.get().isFinishing());
		assertEquals("示例教育局", text(home.get(), R.id.a_h_titletv));
		assertEquals(2, HomeActivity.ViewMode);
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		login("13800000005", "123456");
		UserHomeActivity p = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		waitFor(() -> text(p, R.id.a_uh_natv).length() > 0);
		p.findViewById(R.id.a_uh_zxll).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注销成功");
		assertScreen(UserLoginActivity.class, next(p));
		assertFalse(ManageData.mConfigObject.bIsLogin);
		assertNull(ManageData.mConfigObject.myUid);
	}

	static String avatar(String uid) {
		// Reads the avatar under the State lock, so the read does not race the server thread that
		// writes it.
		synchronized (State.get()) {
			return State.get().user(uid).avatar;
		}
	}
}
