package eduserver;

import eduserver.State.Dept;
import eduserver.State.User;
import java.util.*;

import static eduserver.Reply.map;

/** Organisation directory and department picker routes (E21-E25). */
public class OrgRoutes {
	public static void register() {
		State s = State.get();
		// E21: one level of the department tree (pid = the row's own gid), or the departments whose name holds condition
		EduServer.route("common/selLeadMap.htm", r -> {
			User u = s.auth(r);
			String unitId = r.need("unitId"), c = r.p("condition");
			List<Dept> ds = c == null ? s.children(unitId, r.p("pid")) : new ArrayList<>();
			if (c != null)
				for (Dept d : s.depts)
					if (d.unitId.equals(unitId) && d.name.contains(c))
						ds.add(d);
			List<Object> l = new ArrayList<>();
			for (Dept d : ds)
				l.add(map("gid", d.gid, "gname", d.name, "pid", d.gid, "leadFlg", "1".equals(s.role(u.uid, unitId)) || s.leads(u.uid, d) ? "1" : "0"));
			return l;
		});
		// E22: members of department gid, or the unit's members whose name or phone holds condition; paged
		EduServer.route("group/selGrUsr.htm", r -> {
			s.auth(r);
			String c = r.p("condition");
			Dept g = s.dept(String.valueOf(r.p("gid")));
			List<User> us = new ArrayList<>();
			if (c != null) {
				for (User x : s.users)
					if (x.unitIds.contains(r.p("unitId")) && (x.name.contains(c) || x.phone.contains(c)))
						us.add(x);
			} else if (g != null) {
				for (String m : g.members)
					us.add(s.user(m));
			}
			List<Object> l = new ArrayList<>();
			for (User x : r.page(us))
				l.add(map("uid", x.uid, "userName", x.name, "avatar", x.avatar, "phone", x.tel, "sphone", x.phone, "type", x.position,
						"rid", x.rid, "rtoken", "", "subid", "", "subtoken", ""));
			return l;
		});
		EduServer.route("group/getUserGroup.htm", r -> {
			User u = s.auth(r);
			List<Object> l = new ArrayList<>();
			for (Dept d : s.deptsOf(u.uid, String.valueOf(r.p("unitId"))))
				l.add(map("gid", d.gid, "gname", d.name));
			return l;
		});
		// E24: the user's own departments first (selfFlg 1), then those they manage (unit admin: all; leader: led ones and below)
		EduServer.route("group/selPub.htm", r -> {
			User u = s.auth(r);
			String unitId = r.need("unitId"), role = s.role(u.uid, unitId);
			List<Object> l = new ArrayList<>();
			int own = 0;
			for (Dept d : s.depts) {
				boolean self = d.members.contains(u.uid), mnt = "1".equals(role) || s.leads(u.uid, d);
				if (role != null && d.unitId.equals(unitId) && (self || mnt))
					l.add(self ? own++ : l.size(), row(d.gid, d.name, d.gid, "1", self, mnt, true));
			}
			return l;
		});
		// E25: sub-departments then members of pid (or of the publishing department gid when selfFlg is 1), else the top level
		EduServer.route("group/selDom.htm", r -> {
			s.auth(r);
			String pid = r.p("pid") == null || r.p("pid").isEmpty() ? "1".equals(r.p("selfFlg")) ? r.p("gid") : null : r.p("pid");
			List<Object> l = new ArrayList<>();
			for (Dept d : s.children(r.need("unitId"), pid))
				l.add(row(d.gid, d.name, d.gid, "1", false, false, false));
			if (pid != null && s.dept(pid) != null)
				for (String m : s.dept(pid).members)
					l.add(row(m, s.user(m).name, pid, "2", false, false, false));
			return l;
		});
	}

	private static Map<String, Object> row(String aid, String aname, String pid, String type, boolean self, boolean mnt, boolean pub) {
		return map("aid", aid, "aname", aname, "pid", pid, "type", type, "selfFlg", self ? "1" : "0", "mntFlg", mnt ? "1" : "0", "pubFlg", pub ? "1" : "0");
	}
}
