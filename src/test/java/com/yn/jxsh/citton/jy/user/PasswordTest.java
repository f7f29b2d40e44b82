/*
 * Tests forgotten-password recovery by SMS code, password change while logged in, and moving the
 * account to another phone, each against the test server in State. Codes are read from the
 * server's SMS log with sms, or delivered to the screen as an incoming SMS with receiveSms, so
 * that the screen's SMS watch fills the field. The tests change seed users' passwords and phones,
 * so the @After hook writes the seed values back after each one.
 */
package com.yn.jxsh.citton.jy.user;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserSJBD1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserSJBD2Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserXGMMActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserZHMM1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserZHMM2Activity;

import eduserver.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Forgot password (1015), change password (1016), bind a phone (1017), with their refusals. */
public class PasswordTest extends UserBase {

	/** Other tests log in as these seed users: give them back their seed phone and password. */
	@After
	public void restoreSeedUsers() {
		// For uid 1015, substring(2) is "15", giving phone 13800000015; 1016 and 1017 follow the
		// same pattern.
		for (String uid : new String[] { "1015", "1016", "1017" }) {
			State.User u = State.get().user(uid);
			u.pwd = "123456";
			u.phone = "138000000" + uid.substring(2);
		}
	}

	@Test
	public void forgotPasswordBySmsCode() throws Exception {
		String phone = phoneOf("1015");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.a_lg_wjmmtv).performClick();
		UserZHMM1Activity z1 = start(next(login));
		type(z1, R.id.a_u_zhmm1_zhet, phone);
		click(z1, R.id.getchecktv);
		// The hint becomes visible once the server has answered the code request, so the SMS log
		// holds the code before receiveSms reads it.
		waitFor(() -> z1.findViewById(R.id.a_u_zhmm1_hinttv).getVisibility() == View.VISIBLE);
		// the SMS watch fills in the code
		receiveSms(phone);
		// The SMS watch copied the code from the message into the field, so the field must equal
		// what the server logged.
		assertEquals(sms(phone), text(z1, R.id.a_u_zhmm1_yzmet));
		UserZHMM2Activity z2 = clickNext(z1, R.id.a_u_zhmm1_okbtn);
		type(z2, R.id.a_u_zhmm2_pw1et, "forgot15");
		type(z2, R.id.a_u_zhmm2_pw2et, "forgot15");
		click(z2, R.id.a_u_zhmm2_okbtn);
		handBack(z2, z1);
		handBack(z1, login);
		assertEquals("密码找回成功！请登录！", toast());
		assertScreen(HomeActivity.class, login(phone, "forgot15"));
	}

	/** An SMS without a code leaves the code field alone (no earlier code put back). */
	@Test
	public void smsWithoutCodeLeavesTheCodeField() throws Exception {
		String phone = phoneOf("1015");
		UserZHMM1Activity z1 = Robolectric.buildActivity(UserZHMM1Activity.class).setup().get();
		type(z1, R.id.a_u_zhmm1_zhet, phone);
		click(z1, R.id.getchecktv);
		waitFor(() -> z1.findViewById(R.id.a_u_zhmm1_hinttv).getVisibility() == View.VISIBLE);
		receiveSms(phone);
		assertEquals(sms(phone), text(z1, R.id.a_u_zhmm1_yzmet));
		// Clearing the field first means any text that reappears could only come from the next
		// message.
		type(z1, R.id.a_u_zhmm1_yzmet, "");
		// A message with no code in it must leave the cleared field empty.
		receiveSms(phone, "今晚七点开家长会，请准时参加。");
		assertEquals("", text(z1, R.id.a_u_zhmm1_yzmet));
	}

	@Test
	public void forgotPasswordRefusals() throws Exception {
		UserZHMM1Activity z1 = Robolectric.buildActivity(UserZHMM1Activity.class).setup().get();
		click(z1, R.id.getchecktv);
		assertEquals("请输入手机号码！", toast());
		type(z1, R.id.a_u_zhmm1_zhet, "13900000000");
		// An unregistered number is refused by the server before any code is sent.
		clickToast(z1, R.id.getchecktv, "该手机号尚未注册");
		String phone = phoneOf("1015");
		type(z1, R.id.a_u_zhmm1_zhet, phone);
		click(z1, R.id.a_u_zhmm1_okbtn);
		assertEquals("请输入验证码！", toast());
		click(z1, R.id.getchecktv);
		waitFor(() -> z1.findViewById(R.id.a_u_zhmm1_hinttv).getVisibility() == View.VISIBLE);
		// Types a code certain to differ from the one sent: 000001 if the server sent 000000,
		// otherwise 000000.
		type(z1, R.id.a_u_zhmm1_yzmet, sms(phone).equals("000000") ? "000001" : "000000");
		clickToast(z1, R.id.a_u_zhmm1_okbtn, "验证码错误或已过期");
		assertNull(next(z1));
		// step 2 without a passed code
		UserZHMM2Activity z2 = Robolectric.buildActivity(UserZHMM2Activity.class,
				new Intent().putExtra("strphone", phone)).setup().get();
		// Step 2 is started directly with only the phone extra, so no code check has passed for
		// it.
		type(z2, R.id.a_u_zhmm2_pw1et, "abc12345");
		type(z2, R.id.a_u_zhmm2_pw2et, "abc12346");
		click(z2, R.id.a_u_zhmm2_okbtn);
		assertEquals("两次输入不一致！", toast());
		// With a five-character first entry the length message wins although the entries also
		// differ, so length is checked before equality.
		type(z2, R.id.a_u_zhmm2_pw1et, "abc12");
		click(z2, R.id.a_u_zhmm2_okbtn);
		assertEquals("请输入6~20位的新密码！", toast());
		type(z2, R.id.a_u_zhmm2_pw1et, "abc12346");
		type(z2, R.id.a_u_zhmm2_pw2et, "abc12346");
		// All client checks pass now, so this refusal comes from the server reply.
		clickToast(z2, R.id.a_u_zhmm2_okbtn, "请先完成手机验证");
		assertFalse(z2.isFinishing());
	}

	@Test
	public void changePasswordRevokesTheLogin() throws Exception {
		String phone = phoneOf("1016"), pwd = pwdOf("1016");
		login(phone, pwd);
		UserHomeActivity profile = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		waitFor(() -> text(profile, R.id.a_uh_natv).length() > 0);
		profile.findViewById(R.id.a_uh_mmll).performClick();
		UserXGMMActivity x = start(next(profile));
		// The wrong old password is paired with mismatched new ones, and the mismatch toast comes
		// first, so the new entries are compared before the server checks the old one.
		type(x, R.id.a_u_xgmm_pw0et, pwd + "x");
		type(x, R.id.a_u_xgmm_pw1et, "changed16");
		type(x, R.id.a_u_xgmm_pw2et, "changed1");
		click(x, R.id.a_u_xgmm_okbtn);
		assertEquals("两次密码输入不一致，请重新输入！", toast());
		type(x, R.id.a_u_xgmm_pw1et, "changed16");
		type(x, R.id.a_u_xgmm_pw2et, "changed16");
		clickToast(x, R.id.a_u_xgmm_okbtn, "原密码错误");
		// The key is kept so it can be replayed after the change.
		String oldKey = ManageData.mConfigObject.myLoginKey;
		type(x, R.id.a_u_xgmm_pw0et, pwd);
		click(x, R.id.a_u_xgmm_okbtn);
		handBack(x, profile);
		assertEquals("密码修改成功！请重新登录！", toast());
		assertScreen(UserLoginActivity.class, next(profile));
		assertFalse(ManageData.mConfigObject.bIsLogin);
		// the old key is refused: a screen still holding it is logged out
		ManageData.mConfigObject.bIsLogin = true;
		ManageData.mConfigObject.myUid = "1016";
		ManageData.mConfigObject.myLoginKey = oldKey;
		Robolectric.buildActivity(UserHomeActivity.class).setup();
		waitForToast("登录已失效，请重新登录");
		assertScreen(HomeActivity.class, login(phone, "changed16"));
	}

	@Test
	public void bindAnotherPhone() throws Exception {
		String phone = phoneOf("1017"), pwd = pwdOf("1017"), fresh = newPhone();
		login(phone, pwd);
		UserHomeActivity profile = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		waitFor(() -> text(profile, R.id.a_uh_teltv).equals(phone));
		profile.findViewById(R.id.a_uh_telll).performClick();
		UserSJBD1Activity b1 = start(next(profile));
		// a number another account uses
		type(b1, R.id.a_u_sjbd1_zhet, "13800000001");
		click(b1, R.id.getchecktv);
		waitFor(() -> sms("13800000001") != null);
		type(b1, R.id.a_u_sjbd1_yzmet, sms("13800000001"));
		clickToast(b1, R.id.a_u_sjbd1_okbtn, "该手机号已被其他账号使用");
		// A fresh screen replaces the refused one before the new number is tried.
		b1 = Robolectric.buildActivity(UserSJBD1Activity.class).setup().get();
		type(b1, R.id.a_u_sjbd1_zhet, fresh);
		click(b1, R.id.getchecktv);
		// b1 is reassigned above, so the lambda needs this effectively final copy.
		UserSJBD1Activity b = b1;
		waitFor(() -> b.findViewById(R.id.a_u_sjbd1_hinttv).getVisibility() == View.VISIBLE);
		receiveSms(fresh);
		assertEquals(sms(fresh), text(b1, R.id.a_u_sjbd1_yzmet));
		UserSJBD2Activity b2 = clickNext(b1, R.id.a_u_sjbd1_okbtn);
		// The second step asks for the account password; the server refuses a wrong one.
		type(b2, R.id.a_u_sjbd2_pw2et, pwd + "x");
		clickToast(b2, R.id.a_u_sjbd2_okbtn, "密码错误");
		type(b2, R.id.a_u_sjbd2_pw2et, pwd);
		click(b2, R.id.a_u_sjbd2_okbtn);
		handBack(b2, b1);
		handBack(b1, profile);
		assertEquals("绑定成功！请重新登录！", toast());
		assertScreen(UserLoginActivity.class, next(profile));
		assertFalse(ManageData.mConfigObject.bIsLogin);
		// The server now holds the new number; the @After hook puts the seed phone back.
		assertEquals(fresh, phoneOf("1017"));
		assertScreen(HomeActivity.class, login(fresh, pwd));
	}
}
