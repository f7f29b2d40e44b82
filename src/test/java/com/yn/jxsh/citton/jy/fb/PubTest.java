package com.yn.jxsh.citton.jy.fb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.object.FileObject;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the publish and discussion tests: the server asked directly, dialogs, images and files fed as the pickers would. */
public abstract class PubTest extends AppTest {

	/** A device with its storage mounted. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(CTConstants.SDCARD_IMG_PATH).mkdirs();
	}

	/** POSTs a form to the server and returns the decoded reply envelope. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> api(String path, String... kv) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/edu/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
		}
	}

	/** Publishes a notice at the server as the given user to one receiver, with file parts (name "img" or "file" → file); returns its anId. */
	public static String publish(String phone, String title, String readUid, Object... parts) throws Exception {
		String[] k = key(phone);
		String b = "----pub" + System.nanoTime();
		java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
		String[] kv = { k[0], k[1], k[2], k[3], "unitId", "1", "prop1", "N", "type", "1", "title", title, "content", "内容", "readUid", readUid,
				"pubGid", (String) ((Map<?, ?>) ((List<?>) api("group/selPub.htm", k[0], k[1], k[2], k[3], "unitId", "1").get("result")).get(0)).get("aid") };
		for (int i = 0; i < kv.length; i += 2)
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < parts.length; i += 2) {
			File f = (File) parts[i + 1];
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\"; filename=\"" + f.getName() + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			o.write(java.nio.file.Files.readAllBytes(f.toPath()));
			o.write("\r\n".getBytes());
		}
		o.write(("--" + b + "--\r\n").getBytes());
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/edu/ann/insAnn.htm").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		c.getOutputStream().write(o.toByteArray());
		c.getInputStream().readAllBytes();
		for (Map<String, Object> m : list(phone, "ann/selPubList.htm", "sz", "50"))
			if (title.equals(m.get("title")))
				return (String) m.get("anId");
		return null;
	}

	/** The bytes the server serves at a stored path. */
	public static byte[] get(String path) throws Exception {
		try (InputStream in = new URL("http://edu-server.example/edu/" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Logs a seed user in at the server: {uid, loginKey} (the app's own login state is untouched). */
	@SuppressWarnings("unchecked")
	public static String[] key(String phone) throws Exception {
		Map<String, Object> r = (Map<String, Object>) api("user/login.htm", "phone", phone, "pwd", "123456").get("result");
		return new String[] { "uid", (String) r.get("uid"), "loginKey", (String) r.get("loginKey") };
	}

	/** The result list of an authorised call as the given user. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> list(String phone, String path, String... kv) throws Exception {
		return (List<Map<String, Object>>) call(phone, path, kv).get("result");
	}

	public static Map<String, Object> call(String phone, String path, String... kv) throws Exception {
		String[] k = key(phone), a = new String[k.length + kv.length + 2];
		System.arraycopy(k, 0, a, 0, k.length);
		System.arraycopy(kv, 0, a, k.length, kv.length);
		a[a.length - 2] = "unitId";
		a[a.length - 1] = "1";
		return api(path, a);
	}

	/** The row of the receiver's inbox (E31) with this title, or null. */
	public static Map<String, Object> inbox(String phone, String title) throws Exception {
		for (Map<String, Object> m : list(phone, "ann/selAnnList.htm", "condition", title, "sz", "50"))
			if (title.equals(m.get("title")))
				return m;
		return null;
	}

	/** Waits for the latest alert dialog to show and confirms it. */
	public static void confirm() {
		confirm(0);
	}

	/** Waits for the latest alert dialog to show, picks item i of its list and confirms. */
	public static void confirm(int i) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (i > 0)
			d.getListView().performItemClick(null, i, i);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
		waitFor(() -> true);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Binds row i of a list adapter. */
	public static View row(ListAdapter ad, int i) {
		return ad.getView(i, null, new ListView(org.robolectric.RuntimeEnvironment.getApplication()));
	}

	/** Ticks the named rows of a receiver picker's list and presses the add button. */
	public static void tick(Activity add, int addBtn, String... names) {
		ListView lv = add.findViewById(com.yn.jxsh.citton.jy.R.id.listView);
		waitFor(() -> lv.getAdapter().getCount() > 1);
		for (String n : names)
			row(lv.getAdapter(), pos(lv, n)).findViewById(com.yn.jxsh.citton.jy.R.id.a_fb2tz_add_yxll).performClick();
		click(add, addBtn);
	}

	/** The position of the picker row with this name. */
	public static int pos(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++)
			if (name.equals(((com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject) lv.getAdapter().getItem(i)).getAname()))
				return i;
		throw new AssertionError(name);
	}

	/** A small PNG in the device storage. */
	public static File png(String name) throws Exception {
		File f = new File(CTConstants.SDCARD_PATH + "test/" + name);
		f.getParentFile().mkdirs();
		new File(CTConstants.SDCARD_IMG_PATH).mkdirs();
		Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (OutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** A small text file in the device storage. */
	public static File doc(String name, String text) throws Exception {
		File f = new File(CTConstants.SDCARD_PATH + "test/" + name);
		f.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(f)) {
			o.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	/**
	 * Adds an image as the user would: the add button, "album" in the image dialog, the album's answer,
	 * then the crop screen writing its result to the crop file.
	 */
	public static void addImage(Activity a, int addId, String name) throws Exception {
		click(a, addId);
		((com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity) a).mCustomImageDialog.findViewById(com.yn.jxsh.citton.jy.R.id.custom_image_dialog_album).performClick();
		ShadowActivity s = shadowOf(a);
		int album = s.getNextStartedActivityForResult().requestCode;
		result(a, album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(name))));
		int crop = s.getNextStartedActivityForResult().requestCode;
		png("crop.png").renameTo(new File(CTConstants.SDCARD_IMG_CUT_TEMP));
		result(a, crop, Activity.RESULT_OK, new Intent());
	}

	/** Hands the finished child's result to its parent (started with request code req). */
	public static void back(Activity parent, int req, Activity child) throws Exception {
		assertTrue(child.isFinishing());
		result(parent, req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Pulls a CustomPullToRefreshView up (footer) or down (header), as the gesture's release does. */
	public static void pull(Activity a, boolean up) throws Exception {
		CustomPullToRefreshView v = a.findViewById(com.yn.jxsh.citton.jy.R.id.custompulltorefreshview);
		java.lang.reflect.Field f = CustomPullToRefreshView.class.getDeclaredField(up ? "mOnFooterRefreshListener" : "mOnHeaderRefreshListener");
		f.setAccessible(true);
		if (up)
			((CustomPullToRefreshView.OnFooterRefreshListener) f.get(v)).onFooterRefresh(v);
		else
			((CustomPullToRefreshView.OnHeaderRefreshListener) f.get(v)).onHeaderRefresh(v);
	}

	/** Delivers a result to the screen's onActivityResult. */
	public static void result(Activity a, int req, int res, Intent data) throws Exception {
		java.lang.reflect.Method m = a.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		m.setAccessible(true);
		m.invoke(a, req, res, data);
		waitFor(() -> true);
	}

	/** Picks a file in the file dialog the screen shows, walking its folders from the root; returns the names listed beside it. */
	public static List<String> pickFile(File f) {
		List<String> names = new java.util.ArrayList<>();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = find(d.getWindow().getDecorView());
		String target = f.getAbsolutePath();
		for (boolean done = false; !done;) {
			ListAdapter ad = lv.getAdapter();
			int hit = -1;
			for (int i = 0; i < ad.getCount(); i++) {
				String p = ((FileObject) ad.getItem(i)).getFilePath();
				String n = ((FileObject) ad.getItem(i)).getFileName();
				if (!n.equals("/") && !n.equals("..") && (target.equals(p) || target.startsWith(p + "/")) && (hit < 0 || p.length() > ((FileObject) ad.getItem(hit)).getFilePath().length()))
					hit = i;
			}
			done = target.equals(((FileObject) ad.getItem(hit)).getFilePath());
			for (int i = 0; done && i < ad.getCount(); i++)
				names.add(((FileObject) ad.getItem(i)).getFileName());
			lv.performItemClick(null, hit, hit);
		}
		return names;
	}

	/** The first ListView in a view tree. */
	public static ListView find(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}
}
