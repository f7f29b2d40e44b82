package eduserver;

import java.util.*;

import net.arnx.jsonic.JSON;

/** Discussion boards of the departments (E46-E52); seed topics in notices.json. */
public class DiscussRoutes {
	public static class Cmt { public String id, refId, crtUid, reply, crtTime; }
	public static class Topic {
		public String id, gid, unitId, crtUid, title, content = "", crtTime;
		public List<Map<String, String>> imgs = new ArrayList<>();
		public List<Cmt> replies = new ArrayList<>(); // seed only
	}
	public static class Seed { public List<Topic> topics; }
	static final List<Topic> topics = new ArrayList<>(); // newest first
	static final List<Cmt> cmts = new ArrayList<>(); // oldest first
	static final Map<String, Integer> seen = new HashMap<>(); // uid -> comments already counted by E52

	static State S() { return State.get(); }

	static Map<String, Object> row(Topic t) {
		State.User u = S().user(t.crtUid);
		int n = 0;
		for (Cmt c : cmts) if (c.refId.equals(t.id)) n++;
		return NoticeRoutes.map("id", t.id, "gid", t.gid, "title", t.title, "content", t.content, "crtUid", t.crtUid, "userName", u.name,
				"avatar", u.avatar, "crtTime", t.crtTime, "commentCnt", n, "imgs", JSON.encode(t.imgs));
	}

	static Topic find(Req r) throws Fail {
		String id = r.need("id");
		for (Topic t : topics) if (t.id.equals(id)) return t;
		throw new Fail("1", "话题不存在或已删除");
	}

	static void reply(Topic t, String uid, String text, String time) {
		Cmt c = new Cmt();
		c.id = S().nextId();
		c.refId = t.id;
		c.crtUid = uid;
		c.reply = text;
		c.crtTime = time;
		cmts.add(c);
	}

	public static void register() {
		for (Topic t : NoticeRoutes.seed(Seed.class).topics) {
			t.id = S().nextId();
			t.unitId = S().dept(t.gid).unitId;
			topics.add(0, t);
			for (Cmt c : t.replies) reply(t, c.crtUid, c.reply, c.crtTime);
		}
		EduServer.route("discuss/selDiscussList.htm", r -> {
			String uid = S().auth(r).uid, g = r.need("gid"), by = NoticeRoutes.v(r, "crtUid");
			seen.put(uid, cmts.size());
			List<Object> l = new ArrayList<>();
			for (Topic t : topics) if (t.gid.equals(g) && (by == null || by.equals(t.crtUid))) l.add(row(t));
			return r.page(l);
		});
		EduServer.route("discuss/selMyReply.htm", r -> {
			String uid = S().auth(r).uid, g = r.need("gid");
			Set<Topic> s = new LinkedHashSet<>();
			for (int i = cmts.size() - 1; i >= 0; i--) if (cmts.get(i).crtUid.equals(uid))
				for (Topic t : topics) if (t.id.equals(cmts.get(i).refId) && t.gid.equals(g)) s.add(t);
			List<Object> l = new ArrayList<>();
			for (Topic t : s) l.add(row(t));
			return r.page(l);
		});
		EduServer.route("discuss/selDiscuss.htm", r -> {
			seen.put(S().auth(r).uid, cmts.size());
			return row(find(r));
		});
		EduServer.route("discuss/selComment.htm", r -> {
			S().auth(r);
			String id = find(r).id;
			List<Object> l = new ArrayList<>();
			for (Cmt c : cmts) if (c.refId.equals(id)) {
				State.User u = S().user(c.crtUid);
				l.add(NoticeRoutes.map("id", c.id, "refId", c.refId, "reply", c.reply, "crtUid", c.crtUid, "userName", u.name, "crtTime", c.crtTime, "avatar", u.avatar));
			}
			return r.page(l);
		});
		EduServer.route("discuss/insComment.htm", r -> {
			String uid = S().auth(r).uid;
			reply(find(r), uid, r.need("reply"), State.now());
			return new Reply("评论成功", null);
		});
		EduServer.route("discuss/insDiscuss.htm", r -> {
			String uid = S().auth(r).uid;
			State.Dept d = S().dept(r.need("gid"));
			if (d == null || !d.members.contains(uid)) throw new Fail("1", "您不是该讨论组的成员");
			List<Upload> f = r.files.getOrDefault("imgs", List.of());
			if (f.size() > 4) throw new Fail("1", "最多上传4张图片");
			Topic t = new Topic();
			t.title = r.need("title");
			t.content = NoticeRoutes.nz(NoticeRoutes.v(r, "content"));
			t.id = S().nextId();
			t.gid = d.gid;
			t.unitId = d.unitId;
			t.crtUid = uid;
			t.crtTime = State.now();
			for (Upload u : f) t.imgs.add(Map.of("id", S().nextId(), "path", S().store("discuss", u)));
			topics.add(0, t);
			return new Reply("发布成功", null);
		});
		EduServer.route("discuss/selDisCnt.htm", r -> {
			String uid = S().auth(r).uid, u = NoticeRoutes.v(r, "unitId");
			int n = 0;
			for (int i = seen.getOrDefault(uid, 0); i < cmts.size(); i++) {
				Cmt c = cmts.get(i);
				for (Topic t : topics) if (t.id.equals(c.refId) && t.crtUid.equals(uid) && !c.crtUid.equals(uid) && (u == null || u.equals(t.unitId))) n++;
			}
			return String.valueOf(n);
		});
	}
}
