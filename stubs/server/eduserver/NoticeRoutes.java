package eduserver;

import java.util.*;

import net.arnx.jsonic.JSON;

/** Notices, notice types, comments, favourites (E26-E45; EduServer serves the E54 download); seed in notices.json. */
public class NoticeRoutes {
	public static class Type { public String id, val, prop1; }
	public static class Att { public String id, anId, fileName, filePath, fileType; }
	public static class Rcpt { public String uid, readFlg = "0", accept = "1", reason = "", handleType = ""; }
	public static class Cmt { public String id, anId, uid, content, crtTime; }
	public static class Fav { public String uid, anId, fid; }
	public static class Folder { public String fid, uid, unitId, fname; }
	public static class Notice {
		public String anId, unitId, prop1, type, title, content = "", pubUid, pubGid, startDate, pushFlg, assessFlg, note = "", crtTime;
		public List<String> readUid = new ArrayList<>(), readGid = new ArrayList<>(), read = new ArrayList<>();
		public List<Map<String, String>> files = new ArrayList<>(); // seed only: name, type, b64
		public List<Att> file = new ArrayList<>();
		public Map<String, Rcpt> rcpt = new LinkedHashMap<>();
	}
	public static class Seed { public List<Type> types; public List<Notice> notices; }
	static final List<Type> types = new ArrayList<>();
	static final List<Notice> notices = new ArrayList<>(); // newest first
	static final List<Cmt> cmts = new ArrayList<>(); // newest first
	static final List<Fav> favs = new ArrayList<>(); // newest first
	static final List<Folder> folders = new ArrayList<>();

	static State S() { return State.get(); }

	static <T> T seed(Class<T> c) {
		return JSON.decode(new Scanner(NoticeRoutes.class.getResourceAsStream("notices.json"), "UTF-8").useDelimiter("\\A").next(), c);
	}

	/** Non-empty parameter or null. */
	static String v(Req r, String k) { String s = r.p(k); return s == null || s.isEmpty() ? null : s; }

	static String nz(Object o) { return o == null ? "" : o.toString(); }

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof List ? kv[i + 1] : nz(kv[i + 1]));
		return m;
	}

	/** Lenient "2015-3-7 9:5:00" to "2015-03-07 09:05:00"; a missing time is the start (or end) of the day. */
	static String time(String s, boolean end) {
		if (s == null) return null;
		String[] p = s.trim().split("\\D+");
		int[] t = { 0, 0, 0, end ? 23 : 0, end ? 59 : 0, end ? 59 : 0 };
		for (int i = 0; i < p.length && i < 6; i++) t[i] = Integer.parseInt(p[i]);
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", t[0], t[1], t[2], t[3], t[4], t[5]);
	}

	/** Unit admin, or leader of the department or one of its ancestors. */
	static boolean lead(String uid, State.Dept d) {
		return d != null && ("1".equals(S().role(uid, d.unitId)) || S().leads(uid, d));
	}

	/** The departments below gid (the whole unit when gid is null). */
	static List<State.Dept> tree(String unitId, String gid) {
		List<State.Dept> l = new ArrayList<>();
		for (State.Dept c : S().children(unitId, gid)) { l.add(c); l.addAll(tree(unitId, c.gid)); }
		return l;
	}

	static Set<String> targets(Notice n) {
		Set<String> s = new LinkedHashSet<>();
		if ("A".equals(n.prop1)) {
			for (State.Dept d : tree(n.unitId, null)) s.addAll(d.members);
			return s;
		}
		for (String u : n.readUid) if (S().user(u) != null) s.add(u);
		for (String g : n.readGid) {
			State.Dept d = S().dept(g.split("#")[0]);
			if (d == null) continue;
			s.addAll(d.members);
			if (g.endsWith("#1")) for (State.Dept c : tree(d.unitId, d.gid)) s.addAll(c.members);
		}
		return s;
	}

	static boolean sees(Notice n, String uid) {
		if (uid.equals(n.pubUid) || n.rcpt.containsKey(uid) || lead(uid, S().dept(n.pubGid))) return true;
		for (String g : n.readGid) if (lead(uid, S().dept(g.split("#")[0]))) return true;
		return false;
	}

	static Notice find(Req r, String uid) throws Fail {
		String a = r.need("anId");
		for (Notice n : notices) if (n.anId.equals(a)) {
			if (!sees(n, uid)) throw new Fail("1", "无权查看该通知");
			return n;
		}
		throw new Fail("1", "通知不存在或已删除");
	}

	static Rcpt mine(Notice n, String uid) throws Fail {
		Rcpt c = n.rcpt.get(uid);
		if (c == null) throw new Fail("1", "您不是该通知的接收人");
		return c;
	}

	static String typeName(String id) {
		for (Type t : types) if (t.id.equals(id)) return t.val;
		return "";
	}

	static Map<String, Object> row(Notice n, String uid) {
		State.User p = S().user(n.pubUid);
		State.Dept d = S().dept(n.pubGid);
		Rcpt me = n.rcpt.get(uid);
		int read = 0, cnt = 0;
		for (Rcpt c : n.rcpt.values()) if ("1".equals(c.readFlg)) read++;
		for (Cmt c : cmts) if (c.anId.equals(n.anId)) cnt++;
		String f = String.valueOf(n.file.size());
		return map("anId", n.anId, "type", n.type, "typeName", typeName(n.type), "title", n.title, "content", n.content,
				"pubUid", n.pubUid, "userName", p == null ? "" : p.name, "auth", p == null ? "" : p.position, "pubGid", n.pubGid,
				"gname", d == null ? "" : d.name, "crtTime", n.crtTime, "startDate", n.startDate, "pushFlg", n.pushFlg,
				"assessFlg", n.assessFlg, "assessCnt", cnt, "read", read, "unRead", n.rcpt.size() - read, "total", n.rcpt.size(),
				"readFlg", me == null ? "1" : me.readFlg, "opFlg", me == null ? "1" : me.accept, "file", f, "extra", JSON.encode(map("file", f)));
	}

	static List<Object> atts(Notice n) {
		List<Object> l = new ArrayList<>();
		for (Att a : n.file) l.add(map("id", a.id, "anId", a.anId, "fileName", a.fileName, "filePath", a.filePath, "fileType", a.fileType));
		return l;
	}

	/** The list filters: unit, type, time range, keyword, publishing department, addressee. */
	static boolean ok(Notice n, Req r) {
		String u = v(r, "unitId"), t = v(r, "type"), s = time(v(r, "strTime"), false), e = time(v(r, "endTime"), true), c = v(r, "condition"), g = v(r, "pubGid"), ru = v(r, "readUid");
		return (u == null || u.equals(n.unitId)) && (t == null || t.equals(n.type)) && (s == null || n.crtTime.compareTo(s) >= 0)
				&& (e == null || n.crtTime.compareTo(e) <= 0) && (c == null || n.title.contains(c) || n.content.contains(c))
				&& (g == null || g.equals(n.pubGid)) && (ru == null || n.rcpt.containsKey(ru));
	}

	static void att(Notice n, String name, String path, String type) {
		Att a = new Att();
		a.id = S().nextId();
		a.anId = n.anId;
		a.fileName = name;
		a.filePath = path;
		a.fileType = type;
		n.file.add(a);
	}

	/** Uploaded parts: "img" are images (fileType 2), "file" documents (1). */
	static void uploads(Notice n, Req r) {
		for (String k : new String[] { "img", "file" })
			for (Upload f : r.files.getOrDefault(k, List.of())) att(n, f.fileName, S().store("ann", f), k.equals("img") ? "2" : "1");
	}

	static void add(Notice n, Set<String> to) {
		for (String u : to) { Rcpt c = new Rcpt(); c.uid = u; n.rcpt.put(u, c); }
		notices.add(0, n);
	}

	/** E27 publish, E28 forward (attachments by the original's stored paths, with remarks). */
	static Object publish(Req r, boolean fwd) throws Exception {
		State.User u = S().auth(r);
		Notice n = new Notice();
		n.anId = S().nextId();
		n.prop1 = fwd ? "N" : v(r, "prop1");
		n.type = r.need("type");
		n.title = r.need("title");
		n.content = nz(v(r, "content"));
		n.pubUid = u.uid;
		n.pubGid = r.need("pubGid");
		n.startDate = time(v(r, "startDate"), false);
		n.pushFlg = nz(v(r, "pushFlg"));
		n.assessFlg = nz(v(r, "assessFlg"));
		n.note = fwd ? nz(v(r, "note")) : "";
		n.readUid = r.all("readUid");
		n.readGid = r.all("readGid");
		n.crtTime = State.now();
		State.Dept d = S().dept(n.pubGid);
		if (d == null || !d.members.contains(u.uid) && !lead(u.uid, d)) throw new Fail("1", "无权以该部门发布");
		if ((n.type.equals("3") || n.type.equals("4")) && n.startDate == null) throw new Fail("1", "请选择开始时间");
		n.unitId = v(r, "unitId") != null ? v(r, "unitId") : d.unitId;
		Set<String> to = targets(n);
		if (to.isEmpty()) throw new Fail("1", "请选择接收人");
		if (fwd) {
			for (String[] k : new String[][] { { "imgName", "imgPath", "2" }, { "fileName", "filePath", "1" } }) {
				List<String> a = r.all(k[0]), b = r.all(k[1]);
				for (int i = 0; i < a.size() && i < b.size(); i++) if (S().stored(b.get(i)) != null) att(n, a.get(i), b.get(i), k[2]);
			}
		} else uploads(n, r);
		add(n, to);
		push(n, to);
		return new Reply(fwd ? "转发成功" : "发布成功", null);
	}

	/** A notice sent with push goes to the bound devices of its receivers (not the publisher's), through the push stand-in when it is loaded. */
	static void push(Notice n, Set<String> to) {
		if (!"1".equals(n.pushFlg)) return;
		String m = JSON.encode(map("title", n.title, "anId", n.anId, "sender", "citton"));
		try {
			for (String u : to) {
				Map<String, Object> p = S().push.get(u + "|" + n.unitId);
				if (p != null && !u.equals(n.pubUid)) com.baidu.android.pushservice.PushManager.pushMessage(String.valueOf(p.get("userId")), m);
			}
		} catch (LinkageError | RuntimeException e) {
			// run alone, without the app, or the app's process is gone
		}
	}

	static void fav(String uid, String anId, String fid) {
		for (Fav x : favs) if (x.uid.equals(uid) && x.anId.equals(anId)) { x.fid = fid; return; }
		Fav x = new Fav();
		x.uid = uid;
		x.anId = anId;
		x.fid = fid;
		favs.add(0, x);
	}

	static Folder folder(String uid, String fid) throws Fail {
		for (Folder f : folders) if (f.uid.equals(uid) && f.fid.equals(fid)) return f;
		throw new Fail("1", "收藏分组不存在");
	}

	public static void register() {
		Seed s = seed(Seed.class);
		types.addAll(s.types);
		for (Notice n : s.notices) {
			n.anId = S().nextId();
			n.unitId = S().dept(n.pubGid).unitId;
			for (Map<String, String> f : n.files)
				att(n, f.get("name"), S().store("ann", new Upload(f.get("name"), Base64.getDecoder().decode(f.get("b64")))), f.get("type"));
			add(n, targets(n));
			for (String u : n.read) n.rcpt.get(u).readFlg = "1";
		}
		EduServer.route("common/getAnType.htm", r -> {
			S().auth(r);
			String p = v(r, "prop1");
			List<Object> l = new ArrayList<>();
			for (Type t : types) if (p == null || t.prop1.contains(p)) l.add(map("id", t.id, "val", t.val));
			return l;
		});
		EduServer.route("ann/insAnn.htm", r -> publish(r, false));
		EduServer.route("ann/forWardAnn.htm", r -> publish(r, true));
		EduServer.route("ann/updAnn.htm", r -> {
			State.User u = S().auth(r);
			Notice n = find(r, u.uid);
			if (!u.uid.equals(n.pubUid)) throw new Fail("1", "无权编辑");
			if (v(r, "type") != null) n.type = v(r, "type");
			if (v(r, "title") != null) n.title = v(r, "title");
			if (v(r, "content") != null) n.content = v(r, "content");
			List<String> del = r.all("delId");
			n.file.removeIf(a -> del.contains(a.id));
			uploads(n, r);
			return new Reply("修改成功", null);
		});
		EduServer.route("ann/selPubList.htm", r -> {
			String uid = S().auth(r).uid;
			List<Object> l = new ArrayList<>();
			for (Notice n : notices) if (n.pubUid.equals(uid) && ok(n, r)) l.add(row(n, uid));
			return r.page(l);
		});
		EduServer.route("ann/selAnnList.htm", r -> {
			String uid = S().auth(r).uid, un = v(r, "unReadFlg"), rt = v(r, "rtype");
			List<Object> l = new ArrayList<>();
			for (Notice n : notices) {
				Rcpt c = n.rcpt.get(uid);
				if (c != null && ok(n, r) && (un == null || un.equals(c.readFlg)) && (rt == null || rt.equals(c.handleType))) l.add(row(n, uid));
			}
			return r.page(l);
		});
		EduServer.route("ann/selGroupAnn.htm", r -> {
			String uid = S().auth(r).uid, g = r.need("gid");
			if (!lead(uid, S().dept(g))) throw new Fail("1", "无权查看");
			List<Object> l = new ArrayList<>();
			for (Notice n : notices) if ((g.equals(n.pubGid) || n.readGid.contains(g + "#0") || n.readGid.contains(g + "#1")) && ok(n, r)) l.add(row(n, uid));
			return r.page(l);
		});
		EduServer.route("ann/selAnn.htm", r -> {
			String uid = S().auth(r).uid;
			Notice n = find(r, uid);
			Rcpt c = n.rcpt.get(uid);
			if (c != null) c.readFlg = "1";
			boolean f = false;
			for (Fav x : favs) f |= x.uid.equals(uid) && x.anId.equals(n.anId);
			Map<String, Object> m = row(n, uid);
			m.putAll(map("favFlg", f ? "1" : "0", "note", n.note, "file", atts(n)));
			return m;
		});
		EduServer.route("ann/updAnnAccept.htm", r -> {
			String uid = S().auth(r).uid;
			Rcpt c = mine(find(r, uid), uid);
			c.accept = r.need("readFlg");
			c.reason = nz(v(r, "reason"));
			return new Reply(c.accept.equals("2") ? "已接受" : "已拒绝", null);
		});
		EduServer.route("ann/updReadType.htm", r -> {
			String uid = S().auth(r).uid;
			mine(find(r, uid), uid).handleType = r.need("rtype");
			return new Reply("操作成功", null);
		});
		EduServer.route("ann/getReadUser.htm", r -> {
			String uid = S().auth(r).uid, f = v(r, "readFlg");
			Notice n = find(r, uid);
			if (!uid.equals(n.pubUid)) throw new Fail("1", "无权查看");
			List<Object> l = new ArrayList<>();
			for (Rcpt c : n.rcpt.values()) {
				State.User x = S().user(c.uid);
				if (f == null || f.equals(c.readFlg)) l.add(map("uid", c.uid, "username", x.name, "phone", x.phone, "readFlg", c.accept, "reason", c.reason));
			}
			return l;
		});
		EduServer.route("ann/getReadFile.htm", r -> atts(find(r, S().auth(r).uid)));
		EduServer.route("ann/newMsg.htm", r -> {
			String uid = S().auth(r).uid;
			int c = 0, m = 0;
			String id = "";
			for (Notice n : notices) if (n.rcpt.containsKey(uid) && n.rcpt.get(uid).readFlg.equals("0") && ok(n, r)) c++;
			for (Map<String, String> x : S().sysMsgs) if (x.get("uid") == null || x.get("uid").equals(uid)) { m++; id = x.get("id"); }
			return map("unReadCnt", c, "sysMsgCnt", m, "sysMsgId", id);
		});
		EduServer.route("assess/getList.htm", r -> {
			Notice n = find(r, S().auth(r).uid);
			List<Object> l = new ArrayList<>();
			for (Cmt c : cmts) if (c.anId.equals(n.anId)) {
				State.User x = S().user(c.uid);
				l.add(map("id", c.id, "anId", c.anId, "uid", c.uid, "username", x.name, "avatar", x.avatar, "content", c.content, "crtTime", c.crtTime));
			}
			return r.page(l);
		});
		EduServer.route("assess/addAssess.htm", r -> {
			String uid = S().auth(r).uid;
			Notice n = find(r, uid);
			if (!"1".equals(n.assessFlg)) throw new Fail("1", "该通知不允许评论");
			Cmt c = new Cmt();
			c.content = r.need("content");
			c.id = S().nextId();
			c.anId = n.anId;
			c.uid = uid;
			c.crtTime = State.now();
			cmts.add(0, c);
			return new Reply("评论成功", null);
		});
		EduServer.route("ann/addFavs.htm", r -> {
			String uid = S().auth(r).uid, a = find(r, uid).anId, f = v(r, "fid") == null ? "0" : v(r, "fid");
			if (!f.equals("0")) folder(uid, f);
			if (f.equals("0") && favs.removeIf(x -> x.uid.equals(uid) && x.anId.equals(a))) return new Reply("已取消收藏", null);
			fav(uid, a, f);
			return new Reply("已收藏", null);
		});
		EduServer.route("ann/selFavsList.htm", r -> {
			String uid = S().auth(r).uid, f = v(r, "fid");
			List<Object> l = new ArrayList<>();
			for (Fav x : favs) for (Notice n : notices)
				if (x.uid.equals(uid) && n.anId.equals(x.anId) && (f == null || f.equals("0") || f.equals(x.fid)) && ok(n, r)) l.add(row(n, uid));
			return r.page(l);
		});
		EduServer.route("ann/selFavorites.htm", r -> {
			String uid = S().auth(r).uid, u = v(r, "unitId");
			List<Object> l = new ArrayList<>();
			for (Folder f : folders) if (f.uid.equals(uid) && (u == null || u.equals(f.unitId))) l.add(map("fid", f.fid, "fname", f.fname));
			return l;
		});
		EduServer.route("ann/crtFavorite.htm", r -> {
			String uid = S().auth(r).uid, u = v(r, "unitId"), name = r.need("fname");
			for (Folder f : folders) if (f.uid.equals(uid) && Objects.equals(f.unitId, u) && f.fname.equals(name)) throw new Fail("1", "分组已存在");
			Folder f = new Folder();
			f.fid = S().nextId();
			f.uid = uid;
			f.unitId = u;
			f.fname = name;
			if (v(r, "anId") != null) fav(uid, find(r, uid).anId, f.fid);
			folders.add(f);
			return new Reply("创建成功", map("fid", f.fid, "fname", f.fname));
		});
		EduServer.route("ann/delFavorite.htm", r -> {
			String uid = S().auth(r).uid;
			Folder f = folder(uid, r.need("fid"));
			folders.remove(f);
			for (Fav x : favs) if (x.uid.equals(uid) && x.fid.equals(f.fid)) x.fid = "0";
			return new Reply("删除成功", null);
		});
	}
}
