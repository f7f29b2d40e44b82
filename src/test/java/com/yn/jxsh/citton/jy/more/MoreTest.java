/*
 * Robolectric tests that drive the More screen and the screens it opens: system messages,
 * feedback, the about page, version checks and the update download, cache clearing, the read-aloud
 * switch, push delivery, the share popup and the QR card. Each test logs in through Ui.more,
 * clicks views by id, follows each started intent with next and start, and checks toasts, dialogs
 * and the shared State object that the served requests read and fill. Tests that change
 * State.get().version copy it first and put the copy back in finally, so later tests see the
 * original values.
 */
package com.yn.jxsh.citton.jy.more;

import static com.yn.jxsh.citton.jy.more.Ui.more;
import static com.yn.jxsh.citton.jy.more.Ui.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.ConfigObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTPushMessageReceiver;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.zxing.decoding.EncodingHandler;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomShareTools;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.SysActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.SysMsgActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.ad.SysAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.input.a.InputActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.FKActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import eduserver.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class MoreTest extends AppTest {
	/**
	 * System.nanoTime written in base 36, appended to titles, contents and file names so this
	 * test's rows and files can be told apart from data other tests leave in the same lists.
	 */
	private final String u = Long.toString(System.nanoTime(), 36);

	/**
	 * Null until some alert has been shown, which is why the asynchronous tests poll it with
	 * waitFor rather than reading it once.
	 */
	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a button of the latest alert (its handler runs on the main looper). */
	private static void press(int which) {
		alert().getButton(which).performClick();
		// Without idling, work the click posts to the main looper would not have run when the
		// caller's next assertion executes.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void systemMessagesListAndOne() throws Exception {
		MoreActivity m = more("13800000005");
		// The message is seeded before the list opens, so the list's first load can include it;
		// the adapter fills asynchronously, hence the waitFor below.
		State.get().sysMsg("1005", "消息" + u, "内容" + u);
		SysActivity a = open(m, R.id.a_m_13ll);
		SysAdapter ad = (SysAdapter) ((ListView) a.findViewById(R.id.listView)).getAdapter();
		waitFor(() -> ad.getCount() > 0);
		assertEquals("消息" + u, ad.mlist.get(0).getTitle());
		((ListView) a.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		// The row click only records an intent; next takes it and start builds the detail activity
		// from it.
		SysMsgActivity s = start(next(a));
		assertEquals("消息" + u, ((TextView) s.findViewById(R.id.a_sysmsg_titletv)).getText().toString());
		assertEquals("内容" + u, ((TextView) s.findViewById(R.id.a_sysmsg_conttv)).getText().toString());
		// The detail screen must show the same creation-time string the list received, not a
		// reformatted one.
		assertEquals(ad.mlist.get(0).getCrtTime(), ((TextView) s.findViewById(R.id.a_sysmsg_timetv)).getText().toString());
	}

	@Test
	public void feedbackIsKeptAndRowsDialOrCopy() throws Exception {
		FKActivity a = open(more("13800000005"), R.id.a_m_8ll);
		a.findViewById(R.id.a_fk_okbtn).performClick();
		// Submitting with no content is refused with a toast before any request is sent.
		assertEquals("请输入反馈内容！", toast());
		a.findViewById(R.id.a_fk_cntt).performClick();
		// The content field opens the input screen for a result, and the same intent is handed
		// back below so the result matches its request.
		Intent in = shadowOf(a).getNextStartedActivityForResult().intent;
		InputActivity input = start(in);
		((EditText) input.findViewById(R.id.pop_inputet)).setText("建议" + u);
		input.findViewById(R.id.a_mf_sxll).performClick();
		// Robolectric does not deliver results between activities, so the input screen's result
		// code and data are fed to the feedback screen by hand.
		shadowOf(a).receiveResult(in, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		a.findViewById(R.id.a_fk_okbtn).performClick();
		waitForToast("反馈成功！");
		assertTrue(a.isFinishing());
		// The stored entry must carry uid 1005, the uid the test expects for phone 13800000005,
		// together with the typed text.
		assertTrue(State.get().feedback.stream().anyMatch(f -> f.get("uid").equals("1005") && f.get("content").equals("建议" + u)));

		a.findViewById(R.id.a_fk_telll).performClick();
		// The phone row starts an activity whose data is a tel: URI rather than placing a call
		// itself.
		assertEquals("tel:4000000000", next(a).getData().toString());
		a.findViewById(R.id.a_fk_qq2ll).performClick();
		assertEquals("已经成功复制到剪贴板！", toast());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("100000002", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void aboutShowsTheServedPage() throws Exception {
		Activity a = open(more("13800000005"), R.id.a_m_12ll);
		String url = shadowOf((WebView) a.findViewById(R.id.web_browser)).getLastLoadedUrl();
		// Only the prefix is checked because the t= query value changes from load to load.
		assertTrue(url, url.startsWith("http://school.example/edu/aboutme.html?t="));
		// Fetching the same URL confirms that the server really serves the about page at it.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("关于我们"));
		}
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		// The update path needs mounted external storage to write the APK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity a = more("13800000005");
		a.findViewById(R.id.a_m_10ll).performClick();
		waitFor(() -> alert() != null);
		// The dialog text is the update-content string, a CRLF, then the version's prop3 value.
		assertEquals(a.getString(R.string.SoftWare_Update_Content) + "\r\n" + State.get().version.get("prop3"), shadowOf(alert()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent[] install = new Intent[1];
		// A lambda cannot assign a local variable, so the one-slot array carries the intent out;
		// the loop ends when the finished download starts the installer.
		waitFor(() -> (install[0] = next(a)) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(CTConstants.SDCARD_DOWNLOAD_PATH_APK, apk.getPath());
		// The saved APK must match, byte for byte, the file the server serves at the version's val
		// path.
		try (InputStream in = new URL("http://app-update.example/edu/" + State.get().version.get("val")).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		assertTrue(a.mDownProgressBar.getProgress() > 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedUpdateDownloadShowsErrorAndKeepsTheApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// old is a copy taken before val is changed; the finally block writes it back.
		Map<String, String> v = State.get().version, old = new HashMap<>(v);
		try {
			// A file name that does not exist on the server makes the download fail.
			v.put("val", "upload/apk/none" + u + ".apk");
			MoreActivity a = more("13800000005");
			a.findViewById(R.id.a_m_10ll).performClick();
			waitFor(() -> alert() != null);
			press(DialogInterface.BUTTON_POSITIVE);
			waitForToast(a.getString(R.string.SoftWare_Update_Abnormalities));
			// After the failure the screen stays open and its progress dialog is closed.
			assertFalse(a.isFinishing());
			assertFalse(a.mDownProgressBar.isShowing());
		} finally {
			v.putAll(old);
		}
	}

	@Test
	public void sameVersionIsNewestOrOffersUpdate() throws Exception {
		Map<String, String> v = State.get().version, old = new HashMap<>(v);
		try {
			// With prop2 at 1 and prop1 at 1.1 the check reports the newest version and shows no
			// dialog; changing only prop1 to 1.1.1 makes the same check offer an update.
			v.put("prop2", "1");
			v.put("prop1", "1.1");
			MoreActivity a = more("13800000005");
			a.findViewById(R.id.a_m_10ll).performClick();
			waitForToast("已是最新版本！");
			assertNull(alert());
			v.put("prop1", "1.1.1");
			a.findViewById(R.id.a_m_10ll).performClick();
			waitFor(() -> alert() != null);
			// The update dialog offers a neutral not-now button next to the positive one.
			assertEquals(a.getString(R.string.Dialog_Button_Not_Now), alert().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		} finally {
			v.putAll(old);
		}
	}

	@Test
	public void clearImageCache() throws Exception {
		File f = new File(CTConstants.IMG_CACHE_PATH, "t" + u + ".jpg");
		f.getParentFile().mkdirs();
		// Two MiB of zeros are written before the More screen opens, so its cache-size label
		// counts them.
		Files.write(f.toPath(), new byte[2 * 1024 * 1024]);
		MoreActivity a = more("13800000005");
		TextView size = (TextView) a.findViewById(R.id.a_sz_hctv);
		// The label is megabytes with an M suffix; the check is at least 2 because other cached
		// files may add to the total.
		assertTrue(size.getText().toString(), Double.parseDouble(size.getText().toString().replace("M", "")) >= 2);
		a.findViewById(R.id.a_m_11ll).performClick();
		assertEquals("清除缓存不会清空您下载的文件！", shadowOf(alert()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// After the positive button the label reads exactly 0.0M and the test file is deleted.
		assertEquals("0.0M", size.getText().toString());
		assertFalse(f.exists());
	}

	@Test
	public void readAloudSwitch() throws Exception {
		MoreActivity a = more("13800000005");
		assertTrue(ManageData.mConfigObject.myYYKG);
		a.findViewById(R.id.a_zd_yyiv).performClick();
		// The view's tag holds the drawable id it shows, so the off icon can be checked without
		// comparing images.
		assertEquals(R.drawable.a_m_guan, a.findViewById(R.id.a_zd_yyiv).getTag());
		// A fresh ConfigObject loaded from storage proves the off state was saved, not just held
		// in memory.
		ConfigObject saved = new ConfigObject(RuntimeEnvironment.getApplication());
		saved.loadData();
		assertFalse(saved.myYYKG);
		// A new More screen must read the saved off state when it is set up.
		MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(R.drawable.a_m_guan, again.findViewById(R.id.a_zd_yyiv).getTag());
		again.findViewById(R.id.a_zd_yyiv).performClick();
		assertTrue(ManageData.mConfigObject.myYYKG);
	}

	@Test
	public void pushShowsDialogInOpenScreenElseNotificationOpeningTheNotice() throws Exception {
		AppTest.login("13800000005", "123456");
		// Home and More are both set up, so a push arriving while they run is shown in a dialog on
		// an open screen.
		ActivityController<HomeActivity> h = Robolectric.buildActivity(HomeActivity.class).setup();
		String uid = ManageData.mConfigObject.myUid, key = ManageData.mConfigObject.myLoginKey;
		ActivityController<MoreActivity> c = Robolectric.buildActivity(MoreActivity.class).setup();
		try {
			// Waits until the app has registered its push user under the key 1005|1.
			waitFor(() -> State.get().push.containsKey("1005|1"));
			assertEquals(ManageData.mConfigObject.myBDUser_id, State.get().push.get("1005|1").get("userId"));
			String[] boss = Ui.user("13800000001");
			// pushFlg 1 asks for a push, sent to uid 1005, the user logged in on the device.
			String anId = Ui.notice(boss, "推送" + u, "100", "1", "1005");
			waitFor(() -> alert() != null);
			assertEquals("推送" + u, shadowOf(alert()).getMessage().toString());
			press(DialogInterface.BUTTON_POSITIVE);
			Intent open = next(c.get());
			assertEquals(TZGGXXActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(anId, open.getStringExtra("anId"));

			// Stopping both screens and dropping the finishing activities from ehList leaves no
			// open screen, so the next push becomes a notification.
			c.pause().stop();
			h.pause().stop();
			// the finished login screen is stopped too
			CTPushMessageReceiver.ehList.removeIf(e -> ((Activity) e).isFinishing());
			String anId2 = Ui.notice(boss, "通知栏" + u, "100", "1", "1005");
			NotificationManager nm = (NotificationManager) h.get().getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).size() > 0);
			// The notification's pending intent opens the home screen, which in turn starts the
			// notice detail with the new anId.
			Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
			HomeActivity fromTap = start(tap);
			Intent notice = next(fromTap);
			assertEquals(TZGGXXActivity.class.getName(), notice.getComponent().getClassName());
			assertEquals(anId2, notice.getStringExtra("anId"));
		} finally {
			// The uid and key captured before the test body are used here, so the server-side
			// logout still runs if an assertion fails.
			Ui.api("user/logout.htm", "uid", uid, "unitId", "1", "loginKey", key);
		}
	}

	@Test
	public void sharePopupHandsContentToUmeng() throws Exception {
		MoreActivity a = more("13800000005");
		// updata shows the share popup anchored on the given view.
		CustomShareTools.getInstance(a, a.findViewById(R.id.a_m_10ll), null, null, null, null).updata();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.custom_share_weixin).performClick();
		waitForToast("分享成功！");
		// Choosing the WeChat entry reports success and closes the popup.
		assertFalse(pop.isShowing());
	}

	@Test
	public void qrCardDecodesBackToItsText() throws Exception {
		more("13800000005");
		String img = "http://images.example/edu/upload/avatar/q" + u + ".png";
		// The avatar is written where ImgGetUtil maps that URL under external storage, so the card
		// can use it without a download.
		File head = new File(Environment.getExternalStorageDirectory().getPath() + ImgGetUtil.getFilePath(img) + ImgGetUtil.getImageName(img));
		head.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(head)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		Bitmap card = EncodingHandler.createQRCode(RuntimeEnvironment.getApplication().getResources(), "名片" + u, 300, "张三", "服务", img);
		assertEquals(300, card.getWidth());
		int[] px = new int[300 * 300];
		// getPixels reads a 300 by 300 block starting 20 pixels down, which needs a card at least
		// 320 pixels tall; that block is what QRCodeReader decodes.
		card.getPixels(px, 0, 300, 0, 20, 300, 300);
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, px)))).getText();
		assertEquals("名片" + u, text);
	}
}
