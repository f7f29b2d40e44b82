package eduserver;

import eduserver.State.Unit;
import eduserver.State.User;
import java.util.*;

import static eduserver.Reply.map;

/** Account, registration, feedback, system message and version routes (E01-E20, E53, E55). */
public class AccountRoutes {
	public static void register() {
		State s = State.get();
		EduServer.route("user/login.htm", r -> {
			User u = s.byPhone(r.need("phone"));
			if (u == null || !u.pwd.equals(r.p("pwd")))
				throw new Fail("1", "手机号或密码错误");
			if (u.unitIds.isEmpty())
				throw new Fail("1", "您还没有加入任何单位，或加入申请尚未通过");
			return new Reply("登录成功", map("uid", u.uid, "loginKey", s.login(u.uid), "username", u.name, "phone", u.phone,
					"gender", u.gender, "avatar", u.avatar, "rid", u.rid, "rtoken", u.rtoken, "subid", u.subid,
					"subtoken", u.subtoken, "unit", units(s, u)));
		});
		EduServer.route("user/getAuth.htm", r -> {
			User u = s.auth(r);
			String unitId = r.need("unitId"), role = s.role(u.uid, unitId);
			List<State.Dept> ds = s.deptsOf(u.uid, unitId);
			if (role == null || ds.isEmpty())
				throw new Fail("1", "您不是该单位成员");
			return map("gid", ds.get(0).gid, "gname", ds.get(0).name, "auth", role);
		});
		EduServer.route("user/logout.htm", r -> {
			s.revoke(r.need("uid"));
			s.push.remove(r.p("uid") + "|" + r.p("unitId"));
			return new Reply("已退出", null);
		});
		EduServer.route("user/getUserInfo.htm", r -> {
			User u = s.auth(r);
			List<State.Dept> ds = s.deptsOf(u.uid, String.valueOf(r.p("unitId")));
			return map("uid", u.uid, "username", u.name, "gender", u.gender, "phone", u.phone, "avatar", u.avatar,
					"gname", ds.isEmpty() ? "" : ds.get(0).name, "unit", units(s, u));
		});
		EduServer.route("user/updUserAvatar.htm", r -> {
			User u = s.auth(r);
			if (r.files.get("avatar") == null)
				throw new Fail("1", "请选择头像");
			u.avatar = s.store("avatar", r.files.get("avatar").get(0));
			return new Reply(u.avatar, null);
		});
		EduServer.route("user/changePwd.htm", r -> {
			User u = s.auth(r);
			if (!u.pwd.equals(r.p("oldPwd")))
				throw new Fail("1", "原密码错误");
			u.pwd = r.need("newPwd");
			s.revoke(u.uid);
			s.sysMsg(u.uid, "密码已修改", "您的登录密码已于" + State.now() + "修改。");
			return new Reply("密码修改成功", null);
		});
		EduServer.route("user/hasUser.htm", r -> {
			if (s.byPhone(r.need("phone")) == null)
				throw new Fail("1", "该手机号尚未注册");
			return new Reply("该手机号已注册", null);
		});
		// E08: the code for a forgotten password or a new phone
		EduServer.route("user/sendValiCd.htm", r -> {
			s.sms("user:" + r.need("phone"), r.p("phone"));
			return new Reply("验证码已发送", null);
		});
		EduServer.route("user/confirmValiCd.htm", r -> {
			String phone = r.need("phone"), key = "find:" + phone;
			if ("bind".equals(r.p("type"))) {
				User u = s.auth(r), o = s.byPhone(phone);
				if (o != null && o != u)
					throw new Fail("1", "该手机号已被其他账号使用");
				key = "bind:" + u.uid + ":" + phone;
			}
			if (!s.checkCode("user:" + phone, r.p("cd")))
				throw new Fail("1", "验证码错误或已过期");
			s.verified.add(key);
			return new Reply("验证成功", null);
		});
		EduServer.route("user/resetPwd.htm", r -> {
			User u = s.byPhone(r.need("phone"));
			String pwd = r.need("password");
			if (u == null || !s.verified.remove("find:" + u.phone))
				throw new Fail("1", "请先完成手机验证");
			u.pwd = pwd;
			s.revoke(u.uid);
			s.sysMsg(u.uid, "密码已重置", "您的登录密码已于" + State.now() + "通过手机验证重置。");
			return new Reply("密码找回成功", null);
		});
		EduServer.route("user/bindPhone.htm", r -> {
			User u = s.auth(r), o = s.byPhone(r.need("phone"));
			if (!u.pwd.equals(r.p("password")))
				throw new Fail("1", "密码错误");
			if (o != null && o != u)
				throw new Fail("1", "该手机号已被其他账号使用");
			if (!s.verified.remove("bind:" + u.uid + ":" + r.p("phone")))
				throw new Fail("1", "请先验证手机号");
			u.phone = r.p("phone");
			s.revoke(u.uid);
			s.sysMsg(u.uid, "手机号已更换", "您的登录手机号已更换为" + u.phone + "。");
			return new Reply("绑定成功", null);
		});
		EduServer.route("user/setPushInfo.htm", r -> {
			User u = s.auth(r);
			s.push.put(u.uid + "|" + r.p("unitId"), map("chanelId", r.p("chanelId"), "userId", r.p("userId")));
			return null;
		});
		// E13: points, once a day
		EduServer.route("user/updScore.htm", r -> {
			User u = s.auth(r);
			if (State.now().startsWith(String.valueOf(u.scoreDay)))
				throw new Fail("1", "今天已领取积分");
			u.scoreDay = State.now().substring(0, 10);
			return new Reply("签到成功，积分+1，当前积分" + ++u.score, null);
		});
		EduServer.route("user/editIm.htm", r -> {
			User u = s.auth(r);
			for (String k : new String[] { "rid", "rtoken", "subid", "subtoken" })
				if (r.p(k) != null)
					User.class.getField(k).set(u, r.p(k));
			return null;
		});
		EduServer.route("common/selOpenUnit.htm", r -> {
			List<Object> l = new ArrayList<>();
			for (Unit n : s.units)
				if (n.open && n.name.contains(r.p("condition") == null ? "" : r.p("condition")))
					l.add(map("unitId", n.unitId, "unitName", n.name));
			return l;
		});
		// E16: code for joining a unit; an existing account gets its name and a one-time token in place of the password
		EduServer.route("reg/sendValiCd.htm", r -> {
			String phone = r.need("phone"), unitId = r.need("unitId");
			Unit n = s.unit(unitId);
			User u = s.byPhone(phone);
			if (n == null || !n.open)
				throw new Fail("1", "该单位未开放注册");
			if (u != null && (u.unitIds.contains(unitId) || s.pending(u.uid, unitId)))
				throw new Fail("86003", "您已是该单位成员或已提交申请");
			s.sms("reg:" + phone + ":" + unitId, phone);
			if (u == null)
				return new Reply("验证码已发送", null);
			String token = State.hex(16);
			s.regTokens.put(phone + ":" + unitId, token);
			return new Reply("验证码已发送", map("username", u.name, "gender", u.gender, "password", token));
		});
		EduServer.route("reg/confirmValiCd.htm", r -> {
			String key = "reg:" + r.need("phone") + ":" + r.need("unitId");
			if (!s.checkCode(key, r.p("cd")))
				throw new Fail("1", "验证码错误或已过期");
			s.verified.add(key);
			return new Reply("验证成功", null);
		});
		// E18: new account (or type 1: existing account with the E16 token) applies to join; approved by State.approve
		EduServer.route("reg/insRegUser.htm", r -> {
			String phone = r.need("phone"), unitId = r.need("unitId"), reason = r.need("reason"), pwd = r.need("pwd");
			String key = phone + ":" + unitId;
			User u = s.byPhone(phone);
			if (!s.verified.contains("reg:" + key))
				throw new Fail("1", "请先验证手机号");
			if (u != null && (u.unitIds.contains(unitId) || s.pending(u.uid, unitId)))
				throw new Fail("86003", "您已是该单位成员或已提交申请");
			if ("1".equals(r.p("type"))) {
				if (u == null || !pwd.equals(s.regTokens.get(key)))
					throw new Fail("1", "验证信息已失效，请重新获取验证码");
			} else if (u != null) {
				throw new Fail("1", "该手机号已注册");
			} else {
				u = new User();
				u.name = r.need("userName");
				u.uid = s.nextId();
				u.phone = phone;
				u.pwd = pwd;
				u.gender = "0".equals(r.p("gender")) ? "0" : "1";
				s.im(u);
				s.users.add(u);
			}
			s.verified.remove("reg:" + key);
			s.regTokens.remove(key);
			s.regs.add(map("uid", u.uid, "unitId", unitId, "reason", reason, "crtTime", State.now()));
			if (s.unit(unitId).auto)
				s.approve(u.uid, unitId);
			return new Reply("申请已提交", null);
		});
		EduServer.route("common/insApp.htm", r -> {
			Map<String, String> m = new HashMap<>(r.params);
			m.put("id", s.nextId());
			m.put("crtTime", State.now());
			s.apps.add(m);
			return new Reply("提交成功", null);
		});
		EduServer.route("common/insFeedBack.htm", r -> {
			User u = s.auth(r);
			s.feedback.add(map("id", s.nextId(), "uid", u.uid, "content", r.need("content"), "crtTime", State.now()));
			return new Reply("提交成功", null);
		});
		// E53: messages to the caller or to everybody, newest first
		EduServer.route("common/selSysMsgList.htm", r -> {
			User u = s.auth(r);
			List<Object> l = new ArrayList<>();
			for (int i = s.sysMsgs.size() - 1; i >= 0; i--) {
				Map<String, String> m = s.sysMsgs.get(i);
				if (m.get("uid") == null || m.get("uid").equals(u.uid))
					l.add(map("id", m.get("id"), "title", m.get("title"), "content", m.get("content"), "crtTime", m.get("crtTime")));
			}
			return r.page(l);
		});
		// E55: the latest version (prop1 name, prop2 code, prop3 notes, val APK path)
		EduServer.route("common/getVersion.htm", r -> s.version);
	}

	private static List<Object> units(State s, User u) {
		List<Object> l = new ArrayList<>();
		for (String id : u.unitIds)
			l.add(map("unitId", id, "unitName", s.unit(id).name));
		return l;
	}
}
