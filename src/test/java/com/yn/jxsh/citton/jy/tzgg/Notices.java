package com.yn.jxsh.citton.jy.tzgg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.AppTest;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Notices published over HTTP (as another client of the server), and readers of the screens. */
public abstract class Notices extends AppTest {

	/** A multipart POST; a byte[] value is a file part whose key is "name=fileName". */
	@SuppressWarnings("unchecked")
	static Map<String, Object> post(String path, Object... kv) throws Exception {
		String b = "b" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/edu/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			boolean f = kv[i + 1] instanceof byte[];
			o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + (f ? k.replace("=", "\"; filename=\"") : k)
					+ "\"\r\n\r\n").getBytes(UTF_8));
			o.write(f ? (byte[]) kv[i + 1] : String.valueOf(kv[i + 1]).getBytes(UTF_8));
			o.write("\r\n".getBytes(UTF_8));
		}
		o.write(("--" + b + "--\r\n").getBytes(UTF_8));
		try (OutputStream out = c.getOutputStream()) {
			out.write(o.toByteArray());
		}
		Map<String, Object> m = JSON.decode(c.getInputStream());
		assertEquals(String.valueOf(m.get("msg")), "OK", m.get("status"));
		return m;
	}

	/** uid and loginKey of a seed user (password 123456), logged in over HTTP. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> key(String phone) throws Exception {
		return (Map<String, Object>) post("user/login.htm", "phone", phone, "pwd", "123456").get("result");
	}

	/** Publishes a notice from the department gid to the users rcpt (uids); more are further parameters; returns its anId. */
	@SuppressWarnings("unchecked")
	static String publish(String phone, String gid, String type, String title, String rcpt, Object... more) throws Exception {
		Map<String, Object> k = key(phone);
		List<Object> p = new ArrayList<>(List.of("uid", k.get("uid"), "loginKey", k.get("loginKey"), "pubUid", k.get("uid"), "pubGid", gid,
				"type", type, "title", title, "content", title + "的内容", "prop1", "N"));
		for (String u : rcpt.split(","))
			p.addAll(List.of("readUid", u));
		p.addAll(List.of(more));
		post("ann/insAnn.htm", p.toArray());
		List<Map<String, Object>> l = (List<Map<String, Object>>) post("ann/selPubList.htm", "uid", k.get("uid"), "loginKey",
				k.get("loginKey"), "condition", title).get("result");
		return (String) l.get(0).get("anId");
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts of view id in the rows a list's adapter makes. */
	static List<String> rows(ListView lv, int id) {
		ListAdapter a = lv.getAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < a.getCount() - lv.getFooterViewsCount(); i++)
			l.add(text(a.getView(i, null, (ViewGroup) lv), id));
		return l;
	}
}
