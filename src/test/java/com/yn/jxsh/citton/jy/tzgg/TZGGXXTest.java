/*
 * Covers the detail screen's content and the home screen's unread count. open builds the detail
 * activity for an anId and waits until the title shows. tap sends a raw down/up pair, and started
 * and dialog read what Robolectric recorded. One test follows an uploaded image into the
 * full-screen viewer and its save, then an attachment through folder choice, the download screen
 * and an ACTION_VIEW intent. Another forwards a notice with a JSON note list and checks the notes
 * shown.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.FileDownloadAcitivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ShowImageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TZGGXXTest extends Notices {
	/**
	 * These bytes are uploaded as the notice image, and the saved file must equal them byte for
	 * byte.
	 */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAE0lEQVR42mP4z8DA0ADEDP+BAAAbdwV8PbJ4xwAAAABJRU5ErkJggg==");

	/** Opens the notice's detail screen and waits for it to load. */
	static TZGGXXActivity open(String anId, String title) {
		TZGGXXActivity xx = Robolectric.buildActivity(TZGGXXActivity.class, new Intent().putExtra("anId", anId)).setup().get();
		waitFor(() -> title.equals(text(xx.getWindow().getDecorView(), R.id.a_tzgg_xx_titletv)));
		return xx;
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down and lifts 50 ms later at the same point (5, 5) of the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The next activity a started, once the dialogs' posted clicks have run. */
	static Intent started(Activity a) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = next(a)) != null);
		return i[0];
	}

	static AlertDialog dialog() {
		// Returns the latest AlertDialog Robolectric recorded, whether or not it is showing.
		// Callers compare instances to notice when a new dialog has appeared.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void homeShowsTheUnreadCount() throws Exception {
		String t = "未读" + System.nanoTime();
		// Two unread notices for a new recipient must make the home label show a count of 2.
		String a = publish("13800000004", "201", "1", t + "一", "1018"), b = publish("13800000004", "201", "1", t + "二", "1018");
		// The value login returns is used as the intent the home screen is built with.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, login("13800000018", "123456")).setup();
		waitFor(() -> "通知公告(2)".equals(text(home.get().getWindow().getDecorView(), R.id.a_h_c_tv)));
		open(a, t + "一");
		open(b, t + "二");
		// Once both notices are read, resuming home must drop the count. The fixed sleep and
		// looper idle give the refresh time to run before the single check.
		home.pause().resume();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("通知公告", text(home.get().getWindow().getDecorView(), R.id.a_h_c_tv));
	}

	@Test
	public void readShowsTextImageAndAttachment() throws Exception {
		String t = "详情" + System.nanoTime();
		// Keys shaped name=fileName with byte[] values are sent as file parts, so the notice
		// carries one image and one text attachment.
		String id = publish("13800000003", "101", "1", t, "1009", "img=图.png", PNG, "file=议程.txt", "议程内容".getBytes(UTF_8));
		login("13800000009", "123456");
		TZGGActivity a = Robolectric.buildActivity(TZGGActivity.class).setup().get();
		waitFor(() -> TZGGListTest.titles(a).contains(t));
		ListView lv = a.findViewById(R.id.listView);
		View r = lv.getAdapter().getView(TZGGListTest.titles(a).indexOf(t), null, lv);
		// A row for a notice with files must show the attachment icon.
		assertEquals(View.VISIBLE, r.findViewById(R.id.ad_tzgg_fjiv).getVisibility());
		assertEquals("通知", text(r, R.id.ad_tzgg_typetv));
		assertEquals("王主任", text(r, R.id.ad_tzgg_zztv));
		TZGGXXActivity xx = open(id, t);
		View d = xx.getWindow().getDecorView();
		assertEquals("教务处", text(d, R.id.a_tzgg_xx_bmtv));
		assertEquals(t + "的内容", text(d, R.id.a_tzgg_xx_conttv));
		// The publish time must be a full yyyy-MM-dd HH:mm:ss string.
		assertTrue(text(d, R.id.a_tzgg_xx_timetv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.common_viewpagerll).getVisibility());
		ViewGroup files = d.findViewById(R.id.a_s_filell);
		assertEquals(1, files.getChildCount());
		assertEquals("议程.txt", text(files, R.id.add_a_s_file_nametv));

		// the image full screen, saved into My files
		tap(d.findViewById(R.id.common_viewpager));
		Intent i = next(xx);
		assertEquals(ShowImageActivity.class.getName(), i.getComponent().getClassName());
		ShowImageActivity si = start(i);
		assertEquals("1/1", text(si.getWindow().getDecorView(), R.id.activity_showimage_title));
		// The URL is rebuilt from the oImg of the first ShowImageObject in the data extra, so the
		// image's disc cache entry can be checked.
		String url = "http://images.example/edu/" + ((java.util.List<?>) i.getSerializableExtra("data")).stream()
				.map(o -> ((com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ShowImageObject) o).oImg).findFirst().get();
		// Save is clicked only after the cached image file exists.
		waitFor(() -> ImageLoader.getInstance().getDiscCache().get(url).exists());
		si.findViewById(R.id.activity_showimage_title_ok).performClick();
		waitForToast("已保存到我的文件中！ ");
		// The copy is saved in a folder named 1009 under the user's file path, named after the
		// URL's last path segment. It must match the uploaded bytes.
		File saved = new File(CTConstants.SDCARD_MYFILE_PATH + "1009/" + url.substring(url.lastIndexOf('/') + 1));
		assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));

		// the attachment, downloaded into My files and opened
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With external storage marked as mounted, clicking the attachment row must offer a folder
		// list.
		files.getChildAt(0).performClick();
		waitFor(() -> dialog() != null && dialog().isShowing());
		assertEquals("我的文件", dialog().getListView().getAdapter().getItem(0));
		AlertDialog folders = dialog();
		shadowOf(folders).clickOnItem(0);
		// A different dialog instance shows that choosing the folder led on to the download
		// confirmation.
		waitFor(() -> dialog() != folders);
		assertEquals("是否下载 议程.txt ！", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent di = started(xx);
		assertEquals(FileDownloadAcitivity.class.getName(), di.getComponent().getClassName());
		FileDownloadAcitivity dl = start(di);
		// The download screen finishes by itself and returns the saved path in the file extra. The
		// file must hold the uploaded text.
		waitFor(dl::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(dl).getResultCode());
		String path = shadowOf(dl).getResultIntent().getStringExtra("file");
		assertEquals("议程内容", new String(Files.readAllBytes(new File(path).toPath()), UTF_8));
		// The result is handed back to the detail screen, which must toast the path and then ask
		// whether to open the file.
		shadowOf(xx).receiveResult(di, Activity.RESULT_OK, shadowOf(dl).getResultIntent());
		assertEquals("文件已保存到 " + path, toast());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent view = started(xx);
		// Confirming must start an ACTION_VIEW whose data path is the downloaded file.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(path, view.getData().getPath());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void forwardedNoticeShowsItsNotes() throws Exception {
		String t = "转发" + System.nanoTime();
		Map<String, Object> k = key("13800000003");
		// The note parameter is a JSON array with one entry. Its userName, time and note must each
		// appear in their own view of the single row under a_s_bzll.
		post("ann/forWardAnn.htm", "uid", k.get("uid"), "loginKey", k.get("loginKey"), "pubGid", "101", "type", "1", "title", t,
				"readUid", "1009", "note", "[{\"userName\":\"王主任\",\"time\":\"2026-01-20 10:00\",\"note\":\"请各位落实\"}]");
		// The forwarded notice's anId is looked up by its title in the publisher's list.
		List<Map<String, Object>> l = (List<Map<String, Object>>) post("ann/selPubList.htm", "uid", k.get("uid"), "loginKey", k.get("loginKey"),
				"condition", t).get("result");
		login("13800000009", "123456");
		ViewGroup notes = open((String) l.get(0).get("anId"), t).findViewById(R.id.a_s_bzll);
		assertEquals(1, notes.getChildCount());
		assertEquals("王主任", text(notes, R.id.add_tzgg_bz_name_tv));
		assertEquals("2026-01-20 10:00", text(notes, R.id.add_tzgg_bz_time_tv));
		assertEquals("请各位落实", text(notes, R.id.add_tzgg_bz_cont_tv));
	}
}
