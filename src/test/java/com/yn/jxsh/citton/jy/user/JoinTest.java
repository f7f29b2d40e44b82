/*
 * Exercises the joining flows against the in-process test server kept in State. They are an
 * application to use the service, a multi-step join of a unit found by search (search, phone, SMS
 * code, name, reason, password), the refusal of someone already a member, and a join by scanning
 * an invite QR code drawn in memory. Each step screen is started from the Intent the previous one
 * launched. Results go back with handBack in reverse order, which is how the chain finishes the
 * first screen. Shared State is read or changed only while holding its monitor.
 */
package com.yn.jxsh.citton.jy.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OGKZXObject;
import com.yn.jxsh.citton.jy.v1_1.tools.zxing.CaptureActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.input.a.InputActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserGKZX1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserGKZX2Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserGKZX3Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserGKZX4Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserGKZX_HTMActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserSQActivity;


import org.junit.Test;
import org.robolectric.Robolectric;

import eduserver.State;

/** Apply to use the service, join a unit by search or by QR scan, with their refusals. */
public class JoinTest extends UserBase {

	@Test
	public void applyToUseTheService() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.a_lg_sqsstv).performClick();
		// The negative button of this dialog leads on to the application screen, whose Intent
		// nextWait then polls for.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		UserSQActivity sq = start(nextWait(login));
		click(sq, R.id.a_usersq_okbtn);
		assertEquals("请输入姓名!", toast());
		String name = "申请人" + System.nanoTime();
		type(sq, R.id.a_usersq_mzet, name);
		type(sq, R.id.a_usersq_dwet, "某某中学");
		type(sq, R.id.a_usersq_dhet, "0871-1234567");
		// An address without an @ fails the email check, so the next click gives the email toast
		// instead of submitting.
		type(sq, R.id.a_usersq_dzet, "mail.example");
		click(sq, R.id.a_usersq_okbtn);
		assertEquals("请输入正确的邮箱!", toast());
		type(sq, R.id.a_usersq_dzet, "a@mail.example");
		clickToast(sq, R.id.a_usersq_okbtn, "提交申请成功！");
		assertTrue(sq.isFinishing());
		// The submitted application is looked up in the server's list while holding the State
		// lock, so the read does not race a server thread.
		synchronized (State.get()) {
			assertTrue(State.get().apps.stream().anyMatch(m -> name.equals(m.get("name")) && "某某中学".equals(m.get("company"))));
		}
	}

	@Test
	public void joinAUnitFoundBySearch() throws Exception {
		String phone = newPhone();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.a_lg_zzjrtv).performClick();
		UserGKZX1Activity g1 = start(next(login));
		type(g1, R.id.a_zzjg_cxet, "示例");
		click(g1, R.id.a_gkzc_okll);
		ListView list = g1.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// only the open unit is found
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("示例学校", ((OGKZXObject) list.getAdapter().getItem(0)).getUnitName());
		list.performItemClick(null, 0, 0);
		UserGKZX2Activity g2 = start(next(g1));
		assertEquals("示例学校", text(g2, R.id.a_u_gkzc2_qyet));
		type(g2, R.id.a_u_gkzc2_sjet, phone);
		UserGKZX3Activity g3 = clickNext(g2, R.id.a_u_gkzc2_okbtn);
		click(g3, R.id.a_u_gkzc3_okbtn);
		assertEquals("请输入验证码！", toast());
		// Types a code certain to differ from the one sent: 000001 if the server sent 000000,
		// otherwise 000000, so the wrong-code refusal is guaranteed.
		type(g3, R.id.a_u_gkzc3_yzmet, sms(phone).equals("000000") ? "000001" : "000000");
		clickToast(g3, R.id.a_u_gkzc3_okbtn, "验证码错误或已过期");
		type(g3, R.id.a_u_gkzc3_yzmet, sms(phone));
		UserGKZX4Activity g4 = clickNext(g3, R.id.a_u_gkzc3_okbtn);
		click(g4, R.id.a_u_gkzc4_okbtn);
		assertEquals("请输入姓名！", toast());
		type(g4, R.id.a_u_gkzc4_nameet, "新老师");
		click(g4, R.id.a_u_gkzc4_okbtn);
		assertEquals("请输入申请理由！", toast());
		g4.findViewById(R.id.a_u_gkzc4_nret).performClick();
		InputActivity in = start(next(g4));
		type(in, R.id.pop_inputet, "新入职教师");
		in.findViewById(R.id.a_mf_sxll).performClick();
		// The input screen returns its text as a result, and handBack delivers it to g4 so the
		// reason field shows it.
		handBack(in, g4);
		assertEquals("新入职教师", text(g4, R.id.a_u_gkzc4_nret));
		type(g4, R.id.a_u_gkzc4_pwd1et, "join1234");
		type(g4, R.id.a_u_gkzc4_pwd2et, "join1235");
		click(g4, R.id.a_u_gkzc4_okbtn);
		assertEquals("请输入相同的密码！", toast());
		// Both entries match now, so the check reached is the character check, which the space or
		// the < fails.
		type(g4, R.id.a_u_gkzc4_pwd1et, "join 1234<");
		type(g4, R.id.a_u_gkzc4_pwd2et, "join 1234<");
		click(g4, R.id.a_u_gkzc4_okbtn);
		assertEquals("密码中有非法字符！", toast());
		type(g4, R.id.a_u_gkzc4_pwd1et, "join1234");
		type(g4, R.id.a_u_gkzc4_pwd2et, "join1234");
		click(g4, R.id.a_u_gkzc4_okbtn);
		// The chain unwinds from the last step back to the search screen: each handBack waits for
		// a screen to finish and passes its result code and data to its starter, ending with g1
		// finishing and the success toast.
		handBack(g4, g3);
		handBack(g3, g2);
		handBack(g2, g1);
		assertEquals("提交成功，信息等待审核！", toast());
		assertTrue(g1.isFinishing());
		// awaiting review: no unit yet; once approved the login goes home
		UserLoginActivity l2 = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(l2, R.id.a_lg_zhet, phone);
		type(l2, R.id.a_lg_mmet, "join1234");
		clickToast(l2, R.id.a_lg_okbtn, "您还没有加入任何单位，或加入申请尚未通过");
		synchronized (State.get()) {
			// Approval is applied directly on the server state; after it the same phone and
			// password reach the home screen.
			State.get().approve(State.get().byPhone(phone).uid, "1");
		}
		assertScreen(HomeActivity.class, login(phone, "join1234"));
	}

	@Test
	public void memberOfTheUnitIsRefused() {
		UserGKZX2Activity g2 = Robolectric.buildActivity(UserGKZX2Activity.class,
				new Intent().putExtra("unitId", "1").putExtra("unitName", "示例学校")).setup().get();
		click(g2, R.id.a_u_gkzc2_okbtn);
		assertEquals("请输入手机号！", toast());
		// Ten digits, one short of a mobile number, fail the format check before any server call.
		type(g2, R.id.a_u_gkzc2_sjet, "1380000000");
		click(g2, R.id.a_u_gkzc2_okbtn);
		assertEquals("请输入正确的手机号！", toast());
		type(g2, R.id.a_u_gkzc2_sjet, "13800000003");
		clickToast(g2, R.id.a_u_gkzc2_okbtn, "您已是该单位成员或已提交申请");
		// After the refusal the phone field is cleared and no next screen is started.
		assertEquals("", text(g2, R.id.a_u_gkzc2_sjet));
		assertNull(next(g2));
	}

	@Test
	public void joinByScanningTheInviteCode() throws Exception {
		UserGKZX1Activity g1 = Robolectric.buildActivity(UserGKZX1Activity.class).setup().get();
		g1.findViewById(R.id.a_mf_sxll).performClick();
		CaptureActivity cap = start(next(g1));
		// a frame without a code, and a code that is no invitation
		cap.decode(new byte[320 * 240 * 3 / 2], 320, 240);
		assertNull(next(cap));
		cap.decode(frame("hello"), 320, 240);
		assertEquals("不是单位的邀请二维码！", toast());
		String url = "http://app.example/edu/edupub/page/invite/reg.html?unitId=1";
		cap.decode(frame(url), 320, 240);
		UserGKZX_HTMActivity page = start(next(cap));
		WebView web = page.findViewById(R.id.web_browser);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// the page ends on its "registered" page
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://app.example/edu/edupub/page/invite/reg_ok.html?t=1"));
		handBack(page, cap);
		handBack(cap, g1);
		assertTrue(g1.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(g1).getResultCode());
	}

	/** An NV21 preview frame (320x240) showing the QR code of text. */
	static byte[] frame(String text) throws Exception {
		// The 200x200 code matrix is placed at x 60..259 and y 20..219, which centres it
		// horizontally since 60 + 200 + 60 = 320.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// 320 * 240 * 3 / 2 = 115200 bytes: 76800 luma bytes followed by 38400 interleaved chroma
		// bytes.
		byte[] f = new byte[320 * 240 * 3 / 2];
		// Filling with 128 leaves the chroma half neutral; the loop below only overwrites the luma
		// plane.
		java.util.Arrays.fill(f, (byte) 128);
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 320; x++) {
				int qx = x - 60, qy = y - 20;
				// Pixels outside the code block stay light, which gives the decoder a quiet zone
				// around the code.
				boolean dark = qx >= 0 && qy >= 0 && qx < 200 && qy < 200 && m.get(qx, qy);
				// 16 and 235 are the dark and light ends of video-range luma, enough contrast for
				// the decoder.
				f[y * 320 + x] = (byte) (dark ? 16 : 235);
			}
		return f;
	}
}
