package com.synelix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.ECMultMeetingType;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMember;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg.ECInterphoneMeetingMsgType;
import com.synelix.sdk.core.meeting.interphone.listener.OnControlMicInInterphoneListener;
import com.synelix.sdk.core.meeting.interphone.listener.OnCreateInterphoneMeetingListener;
import com.synelix.sdk.core.meeting.interphone.listener.OnReleaseMicInInterphoneListener;
import com.synelix.sdk.core.meeting.listener.OnCreateOrJoinMeetingListener;
import com.synelix.sdk.core.meeting.listener.OnDeleteMeetingListener;
import com.synelix.sdk.core.meeting.listener.OnListAllMeetingsListener;
import com.synelix.sdk.core.meeting.listener.OnQueryMeetingMembersListener;
import com.synelix.sdk.core.meeting.listener.OnRemoveMemberFromMeetingListener;
import com.synelix.sdk.core.meeting.video.listener.OnSelfVideoFrameChangedListener;
import com.synelix.sdk.core.meeting.voice.listener.OnInviteMembersJoinToVoiceMeetingListener;
import com.synelix.sdk.core.meeting.voice.listener.OnSetMemberEnableSpeakListener;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.videomeeting.ECVideoMeeting;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMember;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeeting;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMember;
import com.synelix.sdk.net.PushInterphoneMsgParserImpl;
import com.yn.jxsh.citton.jy.AppTest;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/** ECMeetingControlManager's requests against the meeting REST replacement (sdkserver), as two accounts A and B. */
public class MeetingControlTest extends AppTest {

	private static final String APP = "sdkTestApp";
	private static int sSeq = 0;
	private final Calls mCalls = new Calls();
	private ECInitialize mA, mB;
	private ECMeetingControlManager mManager;

	@Before
	public void setUp() throws Exception {
		ECDevice.initial(RuntimeEnvironment.getApplication(), new ECDevice.InitListener() {
			public void onInitialized() {
			}

			public void onError(Exception e) {
			}
		});
		String id = "8" + System.currentTimeMillis() % 100000000 + (sSeq += 2);
		mB = login(id + "2", SdkServer.start());
		mA = login(id + "1", SdkServer.start());
		mManager = ECDeviceControl.getInstance().getECMeetingControlManager();
	}

	private static ECInitialize login(String sid, int port) {
		ECInitialize p = new ECInitialize();
		p.setServerIP("127.0.0.1");
		p.setServerPort(port);
		p.setSid(sid);
		p.setSidToken("st" + sid);
		p.setSubId("sub" + sid);
		p.setSubToken("tok" + sid);
		p.setOnECDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
			public void onConnect() {
			}

			public void onDisconnect(ECError error) {
			}
		});
		ECDevice.login(p);
		return p;
	}

	@Test
	public void interphoneMicIsHeldByOneMemberAtATime() {
		Object[] r = mCalls.ask(() -> mManager.createInterphoneMeeting(APP, new String[] {mB.getSid()}, "0", mCalls));
		assertEquals("000000", r[0]);
		String no = (String) r[1];
		assertEquals(List.of("000000", mA.getSid()), List.of(mCalls.ask(() -> mManager.controlMicInInterphoneMeeting(no, mCalls))));
		ECDevice.login(mB);
		// a second grab of the held mic fails and names the holder; only the holder may release it
		assertEquals(List.of("111703", mA.getSid()), List.of(mCalls.ask(() -> mManager.controlMicInInterphoneMeeting(no, mCalls))));
		assertEquals("111704", mCalls.ask(() -> mManager.releaseMicInInterphoneMeeting(no, mCalls))[0]);
		r = mCalls.ask(() -> mManager.queryMeetingMembersByType(no, ECMeetingType.ECMeetingInterPhone, mCalls));
		assertEquals("000000", r[0]);
		List<String> rows = mCalls.rows(r[1], o -> {
			ECInterphoneMeetingMember m = (ECInterphoneMeetingMember) o;
			return m.voipId + ":" + m.type + m.online + m.mic;
		});
		assertEquals(List.of(mA.getSid() + ":111", mB.getSid() + ":010"), rows);
		ECDevice.login(mA);
		assertEquals("000000", mCalls.ask(() -> mManager.releaseMicInInterphoneMeeting(no, mCalls))[0]);
		ECDevice.login(mB);
		assertEquals(List.of("000000", mB.getSid()), List.of(mCalls.ask(() -> mManager.controlMicInInterphoneMeeting(no, mCalls))));
	}

	@Test
	public void voiceMeetingCreateInviteSpeakRemoveDismiss() {
		String name = "语音会" + mA.getSid();
		ECCreateMeetingParams p = params(name);
		Object[] r = mCalls.ask(() -> mManager.createMultMeetingByType(p, ECMultMeetingType.ECMeetingVoice, mCalls));
		String no = (String) r[1];
		assertEquals("000000", r[0]);
		assertEquals(List.of("000000", no), List.of(mCalls.next()));  // the auto-join
		assertEquals(List.of(no + name), listVoice(name));
		// the invite goes through the voice meeting manager
		IMeetingManager voice = VoiceMeetingManagerFactory.getInstance().createMeetingManager();
		r = mCalls.ask(() -> voice.inviteMembersJoinToVoiceMeeting(APP, no, new String[] {mB.getSid()}, mCalls));
		assertEquals(List.of("000000", no), List.of(r));
		assertEquals(List.of("000000", mB.getSid()),
				List.of(mCalls.ask(() -> mManager.doSetMemberEnableSpeakInVoiceMeeting(APP, no, mB.getSid(), 0, mCalls))));
		assertEquals(List.of(mA.getSid() + ":11", mB.getSid() + ":00"), voiceMembers(no));
		assertEquals("000000", mCalls.ask(() -> mManager.removeMemberFromMultMeetingByType(APP, ECMultMeetingType.ECMeetingVoice, no, mB.getSid(), mCalls))[0]);
		assertEquals(List.of(mA.getSid() + ":11"), voiceMembers(no));
		assertEquals(List.of("000000", no), List.of(mCalls.ask(() -> mManager.deleteMultMeetingByType(APP, ECMultMeetingType.ECMeetingVoice, no, mCalls))));
		assertEquals(List.of(), listVoice(name));
	}

	/** A name with & is created and listed under that name. */
	@Test
	public void voiceMeetingNamedWithAmpersand() {
		String name = "教研&家校联席会" + mA.getSid();
		Object[] r = mCalls.ask(() -> mManager.createMultMeetingByType(params(name), ECMultMeetingType.ECMeetingVoice, mCalls));
		assertEquals("000000", r[0]);
		mCalls.next();  // the auto-join
		assertEquals(List.of(r[1] + name), listVoice(name));
	}

	@Test
	public void videoMeetingPublishRemoveDismiss() {
		String name = "视频会" + mA.getSid();
		ECCreateMeetingParams p = params(name);
		p.setAutoJoin(false);
		Object[] r = mCalls.ask(() -> mManager.createMultMeetingByType(p, ECMultMeetingType.ECMeetingVideo, mCalls));
		String no = (String) r[1];
		assertEquals("000000", r[0]);
		assertEquals(List.of(no), listVideo(name));
		assertEquals("000000", mCalls.ask(() -> mManager.publishSelfVideoFrameInVideoMeeting(APP, no, mCalls))[0]);
		assertEquals(List.of(mA.getSid() + ":11"), videoMembers(no));
		assertEquals("000000", mCalls.ask(() -> mManager.cancelPublishSelfVideoFrameInVideoMeeting(APP, no, mCalls))[0]);
		assertEquals(List.of(mA.getSid() + ":10"), videoMembers(no));
		// a member who is not in the meeting can't be removed
		assertEquals(List.of("111705", mB.getSid()),
				List.of(mCalls.ask(() -> mManager.removeMemberFromMultMeetingByType(APP, ECMultMeetingType.ECMeetingVideo, no, mB.getSid(), mCalls))));
		assertEquals("000000", mCalls.ask(() -> mManager.deleteMultMeetingByType(APP, ECMultMeetingType.ECMeetingVideo, no, mCalls))[0]);
		assertEquals(List.of(), listVideo(name));
		assertEquals("111702", mCalls.ask(() -> mManager.publishSelfVideoFrameInVideoMeeting(APP, no, mCalls))[0]);
	}

	/** Only the creator may dismiss or remove; the others get the refusal through the listener and the meeting stays. */
	@Test
	public void onlyTheCreatorDismissesOrRemoves() {
		String name = "权限会" + mA.getSid();
		String no = (String) mCalls.ask(() -> mManager.createMultMeetingByType(params(name), ECMultMeetingType.ECMeetingVoice, mCalls))[1];
		mCalls.next();
		ECDevice.login(mB);
		assertEquals("111704", mCalls.ask(() -> mManager.removeMemberFromMultMeetingByType(APP, ECMultMeetingType.ECMeetingVoice, no, mA.getSid(), mCalls))[0]);
		assertEquals("111704", mCalls.ask(() -> mManager.deleteMultMeetingByType(APP, ECMultMeetingType.ECMeetingVoice, no, mCalls))[0]);
		assertEquals(List.of(no + name), listVoice(name));
		// a request signed with a wrong token is refused
		Constants.setUserAgentConfig(new UserAgentConfig(mB.getSid(), mB.getSubId(), "bad", "127.0.0.1", mB.getServerPort()));
		assertEquals("111700", mCalls.ask(() -> mManager.listAllMultMeetingsByType(APP, name, ECMultMeetingType.ECMeetingVoice, mCalls))[0]);
	}

	/** No server on the port: 170016. A reply that isn't the service's: 170000. Not logged in: thrown to the caller. */
	@Test
	public void networkFailureAndUnreadableReply() throws Exception {
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int dead = s.getLocalPort();
		s.close();
		login(mA.getSid(), dead);
		Object[] r = mCalls.ask(() -> mManager.controlMicInInterphoneMeeting("1", mCalls));
		assertEquals("170016", r[0]);
		assertNull(r[1]);
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", ex -> {
			byte[] b = "<html><body>维护中</body></html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		page.start();
		try {
			login(mA.getSid(), page.getAddress().getPort());
			assertEquals("170000", mCalls.ask(() -> mManager.listAllMultMeetingsByType(APP, null, ECMultMeetingType.ECMeetingVideo, mCalls))[0]);
		} finally {
			page.stop(0);
		}
		ECDevice.logout(() -> {
		});
		try {
			mManager.releaseMicInInterphoneMeeting("1", mCalls);
			assertTrue("no exception", false);
		} catch (IllegalArgumentException e) {
			assertEquals("You must call ECDevice.login() before", e.getMessage());
		}
	}

	@Test
	public void pushMessagesParseIntoTypedInterphoneMessages() throws Exception {
		PushInterphoneMsgParserImpl parser = new PushInterphoneMsgParserImpl();
		ECInterphoneMeetingMsgType[] types = {ECInterphoneMeetingMsgType.INVITE, ECInterphoneMeetingMsgType.JOIN, ECInterphoneMeetingMsgType.EXIT,
				ECInterphoneMeetingMsgType.OVER, ECInterphoneMeetingMsgType.CONTROLMIC, ECInterphoneMeetingMsgType.RELEASEMIC};
		for (int i = 0; i < types.length; i++) {
			ECInterphoneMeetingMsg msg = (ECInterphoneMeetingMsg) parser.parseReceive(201 + i, xml("<Response><interphoneId>8000" + i + "</interphoneId></Response>"));
			assertSame(types[i], msg.getMsgType());
			assertEquals("8000" + i, msg.getInterphoneMeetingNo());
		}
		Response other = parser.parseReceive(301, xml("<Response><interphoneId>1</interphoneId></Response>"));
		assertSame(Response.class, other.getClass());
		assertNull(parser.parseResponse(980108, xml("<Response><statusCode>000000</statusCode></Response>")));
	}

	private static ByteArrayInputStream xml(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("UTF-8"));
	}

	private static ECCreateMeetingParams params(String name) {
		ECCreateMeetingParams p = new ECCreateMeetingParams();
		p.setAppId(APP);
		p.setMeetingName(name);
		p.setKeywords(name);
		p.setAutoJoin(true);
		return p;
	}

	private List<String> listVoice(String keywords) {
		Object[] r = mCalls.ask(() -> mManager.listAllMultMeetingsByType(APP, keywords, ECMultMeetingType.ECMeetingVoice, mCalls));
		assertEquals("000000", r[0]);
		return mCalls.rows(r[1], o -> ((ECVoiceMeeting) o).number + ((ECVoiceMeeting) o).name);
	}

	private List<String> listVideo(String keywords) {
		Object[] r = mCalls.ask(() -> mManager.listAllMultMeetingsByType(APP, keywords, ECMultMeetingType.ECMeetingVideo, mCalls));
		assertEquals("000000", r[0]);
		return mCalls.rows(r[1], o -> ((ECVideoMeeting) o).number);
	}

	private List<String> voiceMembers(String no) {
		Object[] r = mCalls.ask(() -> mManager.queryMeetingMembersByType(no, ECMeetingType.ECMeetingVoice, mCalls));
		return mCalls.rows(r[1], o -> ((ECVoiceMeetingMember) o).number + ":" + ((ECVoiceMeetingMember) o).type + ((ECVoiceMeetingMember) o).speak);
	}

	private List<String> videoMembers(String no) {
		Object[] r = mCalls.ask(() -> mManager.queryMeetingMembersByType(no, ECMeetingType.ECMeetingVideo, mCalls));
		return mCalls.rows(r[1], o -> ((ECVideoMeetingMember) o).number + ":" + ((ECVideoMeetingMember) o).type + ((ECVideoMeetingMember) o).publish);
	}

	/** Every meeting listener: records {errorCode, value} of each call, which must come on the main thread. */
	static class Calls implements OnCreateInterphoneMeetingListener, OnControlMicInInterphoneListener, OnReleaseMicInInterphoneListener,
			OnQueryMeetingMembersListener, OnCreateOrJoinMeetingListener, OnDeleteMeetingListener, OnRemoveMemberFromMeetingListener,
			OnListAllMeetingsListener, OnSelfVideoFrameChangedListener, OnInviteMembersJoinToVoiceMeetingListener, OnSetMemberEnableSpeakListener {

		final List<Object[]> got = new ArrayList<Object[]>();
		int seen = 0;

		/** Makes the request and waits for its first answer. */
		Object[] ask(Runnable request) {
			seen = got.size();
			request.run();
			return next();
		}

		Object[] next() {
			int n = seen++;
			waitFor(() -> got.size() > n);
			return got.get(n);
		}

		List<String> rows(Object list, Function<Object, String> row) {
			List<String> rows = new ArrayList<String>();
			for (Object o : (List<?>) list) {
				rows.add(row.apply(o));
			}
			return rows;
		}

		private void got(ECError e, Object value) {
			assertTrue("callback on the main thread", Looper.getMainLooper().isCurrentThread());
			got.add(new Object[] {e.errorCode, value});
		}

		public void OnCreateInterphoneMeeting(ECError e, String no) {
			got(e, no);
		}

		public void onControlMicState(ECError e, String speaker) {
			got(e, speaker);
		}

		public void onReleaseMicState(ECError e) {
			got(e, null);
		}

		public void onQueryVoiceMeetingMembers(ECError e, List<ECVoiceMeetingMember> members) {
			got(e, members);
		}

		public void onQueryVideoMeetingMembers(ECError e, List<ECVideoMeetingMember> members) {
			got(e, members);
		}

		public void onQueryInterphoneMeetingMembers(ECError e, List<ECInterphoneMeetingMember> members) {
			got(e, members);
		}

		public void onCreateOrJoinMeeting(ECError e, String no) {
			got(e, no);
		}

		public void onDismissMeeting(ECError e, String no) {
			got(e, no);
		}

		public void onRemoveMemberFromMeeting(ECError e, String member) {
			got(e, member);
		}

		public void onListAllVoiceMeetings(ECError e, List<ECVoiceMeeting> meetings) {
			got(e, meetings);
		}

		public void onListAllVideoMeetings(ECError e, List<ECVideoMeeting> meetings) {
			got(e, meetings);
		}

		public void onPublishSelfVideoFrameResult(ECError e) {
			got(e, null);
		}

		public void onCancelPublishSelfVideoFrameResult(ECError e) {
			got(e, null);
		}

		public void onInviteMembersJoinToChatroom(ECError e, String no) {
			got(e, no);
		}

		public void OnSetMemberEnableSpeakResult(ECError e, String member) {
			got(e, member);
		}
	}
}
