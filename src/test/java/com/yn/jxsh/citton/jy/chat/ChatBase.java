package com.yn.jxsh.citton.jy.chat;

import android.content.Intent;
import android.widget.ListView;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.yn.jxsh.citton.jy.AppTest;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.database.MySqlHelper;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.wxapi.DataInfoUtil;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;
import com.yn.jxsh.citton.jy.zzjg.ZZJGTest;

import eduserver.State;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Two accounts on the switchboard: the screen's user (周明, 1007) and a peer (吴芳, 1008) on a device of their own. */
public abstract class ChatBase extends AppTest {
	static final String ME = "13800000007", MY_RID = "800000001007", PEER_RID = "800000001008";
	/** what the peer's listeners got: messages and call events */
	final List<Object> peerGot = new ArrayList<>();
	ECInitialize peer;

	/** The SDK's and the app's singletons outlive a test's Application. */
	@Before
	public void resetIm() throws Exception {
		ECDevice.unInitial();
		for (Class<?> c : new Class<?>[] { RLSDKHelper.class, DataBaseCL.class, MySqlHelper.class })
			for (Field f : c.getDeclaredFields())
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
		RLSDKHelper.isConnected = false;
		RLSDKHelper.reset();
		RLConfig.isForReLogin = false;
		DataInfoUtil.release();
	}

	@SuppressWarnings("unchecked")
	<T> T recorder(Class<T> c) {
		return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class)
				return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "peer";
			if (a != null && a.length == 1)
				peerGot.add(a[0]);
			return null;
		});
	}

	/** The peer logs in on its own device, then the screen's user logs in (the home screen logs into IM). */
	HomeActivity twoOnline() throws Exception {
		if (peer == null)
			twoOnlinePeerOnly();
		HomeActivity home = start(login(ME, "123456"));
		waitFor(() -> RLSDKHelper.isConnected);
		return home;
	}

	void twoOnlinePeerOnly() {
		peer = device("1008");
	}

	/** A user's own device logs in on the switchboard (its events go to peerGot). */
	ECInitialize device(String uid) {
		State.User u = State.get().user(uid);
		ECInitialize p = new ECInitialize();
		p.setServerIP("127.0.0.1");
		p.setServerPort(8883);
		p.setSid(u.rid);
		p.setSidToken(u.rtoken);
		p.setSubId(u.subid);
		p.setSubToken(u.subtoken);
		VoipCallUserInfo info = new VoipCallUserInfo();
		info.setNickName(u.name);
		p.setVoipCallUserInfo(info);
		p.setOnChatReceiveListener(recorder(OnChatReceiveListener.class));
		p.setOnECVoipListener(recorder(OnVoipListener.class));
		p.setOnECDeviceConnectListener(recorder(ECDevice.OnECDeviceConnectListener.class));
		ECDevice.initial(RuntimeEnvironment.getApplication(), recorder(ECDevice.InitListener.class));
		ECDevice.login(p);
		return p;
	}

	/** The peer sends a message to the screen's user (userData: name, file name, avatar, auth or length, avatar, phone, phone). */
	void peerSends(ECMessage m, String fileName, String authOrLength) {
		m.setForm(PEER_RID);
		m.setTo(MY_RID);
		m.setSessionId(MY_RID);
		m.setMsgTime(System.currentTimeMillis());
		m.setDirection(ECMessage.Direction.SEND);
		m.setUserData(String.join(RLConfig.split, "吴芳", fileName, "", authOrLength, "", "13800000008", "13800000007"));
		ECDevice.getECChatManager().sendMessage(m, recorder(ECChatManager.OnSendMessageListener.class));
	}

	void peerSendsText(String text) {
		ECMessage m = ECMessage.createECMessage(ECMessage.Type.TXT);
		m.setBody(new ECTextMessageBody(text));
		peerSends(m, "", "3");
	}

	/** From the organisation tab: 年级组, 一年级组, the member's row, its chat button. */
	static Intent chatFromOrg(String member) throws Exception {
		ZZJGActivity a = Robolectric.buildActivity(ZZJGActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		ZZJGTest.clickRow(lv, "年级组");
		ZZJGTest.clickRow(lv, "一年级组");
		ZZJGTest.clickRow(lv, member);
		ZZJGTest.clickIn(lv, member, R.id.member_im);
		return next(a);
	}

	/** The last activity started for a result that is of class c (the started lists are the whole app's). */
	static Intent forResult(android.app.Activity a, Class<?> c) {
		Intent i = null;
		for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null;)
			if (r.intent.getComponent().getClassName().equals(c.getName()))
				i = r.intent;
		return i;
	}

	static ChattingActivity chat(Intent i) throws Exception {
		return start(i);
	}
}
