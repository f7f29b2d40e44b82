package eduserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import net.arnx.jsonic.JSON;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The server's in-memory state, loaded once from seed.json (its public fields are the seed's keys). */
public class State {
	private static State mINTERNAL;
	private static final SecureRandom mRandom = new SecureRandom();

	public static class User {
		public String uid, phone, pwd, name, gender = "1", avatar = "", position = "", tel = "";
		public String rid, rtoken, subid, subtoken, scoreDay;
		public int score;
		/** units with an approved membership */
		public List<String> unitIds = new ArrayList<>();
	}

	public static class Unit {
		public String unitId, name, defGid;
		/** open = anyone may apply to join; auto = applications are approved at once */
		public boolean open, auto;
	}

	public static class Dept {
		public String gid, unitId, parentGid, name;
		public List<String> members = new ArrayList<>(), leaders = new ArrayList<>();
		/** role of a member ("1" unit admin, "2" publisher/leader); "3" when absent */
		public Map<String, String> auth = new HashMap<>();
	}

	public List<Unit> units = new ArrayList<>();
	public List<Dept> depts = new ArrayList<>();
	public List<User> users = new ArrayList<>();
	/** id, uid (null = everybody), title, content, crtTime */
	public List<Map<String, String>> sysMsgs = new ArrayList<>();
	/** E55: id, val (APK path), prop1 versionName, prop2 versionCode, prop3 notes */
	public Map<String, String> version = new HashMap<>();
	public String about;
	/** the SMS texts "sent" */
	public List<String> log = new ArrayList<>();
	/** pending applications to join a unit (uid, unitId, reason, crtTime), E19 forms, E20 feedback */
	public List<Map<String, String>> regs = new ArrayList<>(), apps = new ArrayList<>(), feedback = new ArrayList<>();
	/** E12: uid|unitId -> chanelId, userId */
	public Map<String, Map<String, Object>> push = new HashMap<>();
	/** loginKey -> uid; codes: purpose key -> SMS code; verified: purpose keys passed; regTokens: phone:unitId -> E16 token */
	Map<String, String> keys = new HashMap<>(), codes = new HashMap<>(), regTokens = new HashMap<>();
	Set<String> verified = new HashSet<>();
	private final Map<String, byte[]> mFiles = new HashMap<>();
	private long mSeq = 5000;

	public static synchronized State get() {
		if (mINTERNAL == null) {
			try (InputStream in = State.class.getResourceAsStream("seed.json")) {
				mINTERNAL = JSON.decode(new String(in.readAllBytes(), UTF_8), State.class);
				mINTERNAL.init();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return mINTERNAL;
	}

	private void init() throws IOException {
		for (User u : users)
			im(u);
		for (Dept d : depts)
			for (String m : d.members)
				if (!user(m).unitIds.contains(d.unitId))
					user(m).unitIds.add(d.unitId);
		ByteArrayOutputStream png = new ByteArrayOutputStream(), apk = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB), "png", png);
		try (ZipOutputStream z = new ZipOutputStream(apk)) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		}
		mFiles.put("file/logo.png", png.toByteArray());
		mFiles.put("static/img/nopic_96x72.png", png.toByteArray());
		mFiles.put("aboutme.html", about.getBytes(UTF_8));
		// the page a unit's invitation QR code names (reg.html?unitId=), ending on reg_ok.html?t=
		try (InputStream in = State.class.getResourceAsStream("invite.html")) {
			mFiles.put("edupub/page/invite/reg.html", in.readAllBytes());
		}
		mFiles.put("edupub/page/invite/reg_ok.html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><h3>提交成功，信息等待审核！</h3></body></html>".getBytes(UTF_8));
		mFiles.put(version.get("val"), apk.toByteArray());
	}

	/** Gives a user an IM account of their own: 8 characters, then the uid (the app takes that tail as a notification id). */
	void im(User u) {
		u.rid = "80000000" + u.uid;
		u.rtoken = hex(16);
		u.subid = hex(16);
		u.subtoken = hex(16);
	}

	public synchronized User auth(Req r) throws Fail {
		String uid = keys.get(String.valueOf(r.p("loginKey")));
		if (uid == null || !uid.equals(r.p("uid")))
			throw new Fail("86006", "登录已失效，请重新登录");
		return user(uid);
	}

	public synchronized String login(String uid) {
		String k = hex(16);
		keys.put(k, uid);
		return k;
	}

	public synchronized void revoke(String uid) {
		keys.values().removeIf(uid::equals);
	}

	public synchronized User user(String uid) {
		for (User u : users)
			if (u.uid.equals(uid))
				return u;
		return null;
	}

	public synchronized User byPhone(String phone) {
		for (User u : users)
			if (u.phone.equals(phone))
				return u;
		return null;
	}

	public synchronized Unit unit(String unitId) {
		for (Unit u : units)
			if (u.unitId.equals(unitId))
				return u;
		return null;
	}

	public synchronized Dept dept(String gid) {
		for (Dept d : depts)
			if (d.gid.equals(gid))
				return d;
		return null;
	}

	/** The departments of a unit under parentGid (null or "" = top level). */
	public synchronized List<Dept> children(String unitId, String parentGid) {
		List<Dept> l = new ArrayList<>();
		for (Dept d : depts)
			if (d.unitId.equals(unitId) && Objects.equals(d.parentGid, parentGid == null || parentGid.isEmpty() ? null : parentGid))
				l.add(d);
		return l;
	}

	/** The departments of a unit the user is a member of, the primary one first. */
	public synchronized List<Dept> deptsOf(String uid, String unitId) {
		List<Dept> l = new ArrayList<>();
		for (Dept d : depts)
			if (d.unitId.equals(unitId) && d.members.contains(uid))
				l.add(d);
		return l;
	}

	/** True when the user leads the department or one above it. */
	public synchronized boolean leads(String uid, Dept d) {
		for (; d != null; d = d.parentGid == null ? null : dept(d.parentGid))
			if (d.leaders.contains(uid))
				return true;
		return false;
	}

	/** The user's role in a unit (the strongest over their departments), null when not a member. */
	public synchronized String role(String uid, String unitId) {
		User u = user(uid);
		if (u == null || !u.unitIds.contains(unitId))
			return null;
		String role = "3";
		for (Dept d : deptsOf(uid, unitId))
			if (d.auth.getOrDefault(uid, "3").compareTo(role) < 0)
				role = d.auth.get(uid);
		return role;
	}

	public synchronized boolean pending(String uid, String unitId) {
		for (Map<String, String> m : regs)
			if (m.get("uid").equals(uid) && m.get("unitId").equals(unitId))
				return true;
		return false;
	}

	/** The operator's approval of an application: the user joins the unit's default department. */
	public synchronized void approve(String uid, String unitId) {
		regs.removeIf(m -> m.get("uid").equals(uid) && m.get("unitId").equals(unitId));
		Unit n = unit(unitId);
		dept(n.defGid).members.add(uid);
		user(uid).unitIds.add(unitId);
		sysMsg(uid, "您已加入" + n.name, "您加入" + n.name + "的申请已通过审核。");
	}

	public synchronized void sysMsg(String uid, String title, String content) {
		Map<String, String> m = new HashMap<>();
		m.put("id", nextId());
		m.put("uid", uid);
		m.put("title", title);
		m.put("content", content);
		m.put("crtTime", now());
		sysMsgs.add(m);
	}

	/** "Sends" a 6-digit code by SMS in the text the app's SMS watch reads (printed and logged) and keeps it under key. */
	public synchronized void sms(String key, String phone) {
		String code = String.format("%06d", mRandom.nextInt(1000000));
		codes.put(key, code);
		log.add("SMS to " + phone + ": 感谢您使用池塘息流手机客户端。验证码：" + code);
		System.out.println(log.get(log.size() - 1));
	}

	/** True (and the code used up) when cd is the code kept under key. */
	public synchronized boolean checkCode(String key, String cd) {
		return cd != null && cd.equals(codes.get(key)) && codes.remove(key) != null;
	}

	public synchronized String lastSmsCode(String phone) {
		for (int i = log.size() - 1; i >= 0; i--)
			if (log.get(i).startsWith("SMS to " + phone + ": "))
				return log.get(i).substring(log.get(i).length() - 6);
		return null;
	}

	/** Keeps an upload; returns its relative path with a single dot. */
	public synchronized String store(String dir, Upload u) {
		String n = u.fileName == null ? "" : u.fileName, ext = n.substring(n.lastIndexOf('.') + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
		String path = "upload/" + dir + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + hex(6) + "." + (n.contains(".") && !ext.isEmpty() ? ext : "dat");
		mFiles.put(path, u.data);
		return path;
	}

	/** The bytes of a stored path; the _TINY/_SMALL/_MEDIUM names give the original. */
	public synchronized byte[] stored(String path) {
		return mFiles.get(path.replaceFirst("_(TINY|SMALL|MEDIUM)\\.", "."));
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public synchronized String nextId() {
		return String.valueOf(++mSeq);
	}

	static String hex(int n) {
		byte[] b = new byte[n];
		mRandom.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}
}
