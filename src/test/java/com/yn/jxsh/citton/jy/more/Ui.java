package com.yn.jxsh.citton.jy.more;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the More, My files and favourites tests. */
public class Ui {

	/** Logs in, opens the home screen (as the launcher would) and then the More tab. */
	public static MoreActivity more(String phone) throws Exception {
		AppTest.start(AppTest.login(phone, "123456"));
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	/** Clicks a view and starts the activity it opened. */
	public static <T extends Activity> T open(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return AppTest.start(AppTest.next(a));
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks row pos of the list in the latest dialog. */
	public static void pick(int listId, int pos) {
		ListView lv = (ListView) dialog().findViewById(listId);
		View v = lv.getAdapter().getView(pos, null, lv);
		lv.performItemClick(v, pos, 0);
	}

	public static void yes() {
		dialog().findViewById(R.id.dialog_yes).performClick();
	}

	/** A request to the replacement server with the logged-in user's uid and loginKey (unless kv starts with uid); returns the envelope. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> api(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder(kv.length > 0 && kv[0].equals("uid") ? "t=0"
				: "uid=" + ManageData.mConfigObject.myUid + "&loginKey=" + ManageData.mConfigObject.myLoginKey);
		for (int i = 0; i < kv.length; i += 2) {
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/edu/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes(UTF_8));
		}
		Map<String, Object> m = JSON.decode(new String(c.getInputStream().readAllBytes(), UTF_8));
		assertEquals(path + ": " + m.get("msg"), "OK", m.get("status"));
		return m;
	}

	/** Publishes, as the logged-in user or as by (uid, loginKey), a notice of type 1 from department gid to the users given; returns its anId. */
	@SuppressWarnings("unchecked")
	public static String notice(String[] by, String title, String gid, String pushFlg, String... readUid) throws Exception {
		String[] kv = { "unitId", "1", "type", "1", "title", title, "content", title, "pubGid", gid, "pushFlg", pushFlg };
		if (by.length > 0) {
			kv = concat(new String[] { "uid", by[0], "loginKey", by[1] }, kv);
		}
		for (String u : readUid) {
			kv = concat(kv, new String[] { "readUid", u });
		}
		api("ann/insAnn.htm", kv);
		Map<String, Object> r = api("ann/selPubList.htm", concat(java.util.Arrays.copyOf(kv, by.length > 0 ? 4 : 0), new String[] { "condition", title }));
		return (String) ((Map<String, Object>) ((java.util.List<Object>) r.get("result")).get(0)).get("anId");
	}

	/** Logs a user in at the server (not on the device); returns uid and loginKey. */
	@SuppressWarnings("unchecked")
	public static String[] user(String phone) throws Exception {
		Map<String, Object> r = (Map<String, Object>) api("user/login.htm", "uid", "", "phone", phone, "pwd", "123456").get("result");
		return new String[] { (String) r.get("uid"), (String) r.get("loginKey") };
	}

	private static String[] concat(String[] a, String[] b) {
		String[] c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
