// Stand-in for the communications platform's meeting REST service (the requests ECMeetingControlManager sends).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.LocalPlatform;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/*
 * Start: int port = SdkServer.start(); log in with ECInitialize serverIP "127.0.0.1", serverPort port.
 * Request: POST /2013-12-26/SubAccounts/{sub}/{interphone|chatroom|video}/{action}?sig=MD5(sub+subToken+ts) (upper-case hex),
 *   header Authorization: Base64(sub:ts); XML body <Tag><field>value</field>...</Tag>, list fields hold <member>/<mobile>.
 *   The sub account must be logged in (LocalPlatform); its sid is the requester.
 * Reply: HTTP 200, application/xml;charset=utf-8,
 *   <?xml version="1.0" encoding="UTF-8"?><Response><statusCode>000000</statusCode><statusMsg>..</statusMsg>...</Response>
 *   interphone/create: <interphoneId>; interphone/robMic: <speaker> (the holder, also on 111703);
 *   interphone/members: <member><type/><voipId/><online/><mic/></member>...;
 *   chatroom|video/create: <roomId>; roomlist: <chatroom>|<videoConf> each <number/><name/><creator/><keywords/><square/><joined/>;
 *   chatroom/members: <member><number/><type/><speak/></member>; video/members: <member><number/><type/><publish/></member>;
 *   (type "1" = creator, flags "1"/"0"); the other actions return the status only.
 * Codes: 000000 ok; 111700 auth failed or sub account not logged in; 111701 bad request; 111702 no such meeting (or other appId);
 *   111703 mic held by another; 111704 not the mic holder / not the creator; 111705 not a member.
 */
public class SdkServer {

	private static final String OK = "000000";
	private static final Map<String, String> MSGS = Map.of(OK, "成功", "111700", "鉴权失败", "111701", "请求有误",
			"111702", "会议不存在", "111703", "麦已被占用", "111704", "无权操作", "111705", "不是会议成员");
	private static HttpServer sServer = null;
	private static final Map<String, Meeting> sMeetings = new LinkedHashMap<String, Meeting>();
	private static long sNextNo = 80000001L;

	private static class Meeting {
		String no, area, appId, name, keywords, square, creator, mic;
		/** voip → 发言(chatroom)/发布视频(video) 标志 */
		final Map<String, String> members = new LinkedHashMap<String, String>();
	}

	public static synchronized int start() throws IOException {
		if (sServer == null) {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sServer.createContext("/2013-12-26/SubAccounts/", SdkServer::handle);
			sServer.start();
		}
		return sServer.getAddress().getPort();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		StringBuilder out = new StringBuilder();
		String code;
		try {
			Element body = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			String sid = auth(path[3], ex);
			code = sid == null ? "111700" : path.length != 6 ? "111701" : serve(path[4], path[5], sid, body, out);
		} catch (Exception e) {
			code = "111701";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + tag("statusCode", code) + tag("statusMsg", MSGS.get(code))
				+ out + "</Response>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/xml;charset=utf-8");
		ex.sendResponseHeaders(200, reply.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply);
		}
	}

	/** 返回请求者 sid；鉴权失败返回 null. */
	private static String auth(String sub, HttpExchange ex) throws Exception {
		ECInitialize account = LocalPlatform.getOnlineBySubId(sub);
		String authorization = ex.getRequestHeaders().getFirst("Authorization");
		if (account == null || authorization == null) {
			return null;
		}
		String[] a = new String(Base64.getDecoder().decode(authorization), StandardCharsets.UTF_8).split(":", 2);
		String sig = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest((sub + account.getSubToken() + a[a.length - 1]).getBytes(StandardCharsets.UTF_8))));
		return a.length == 2 && a[0].equals(sub) && ("sig=" + sig).equals(ex.getRequestURI().getQuery()) ? account.getSid() : null;
	}

	private static synchronized String serve(String area, String action, String sid, Element b, StringBuilder out) {
		boolean interphone = "interphone".equals(area), video = "video".equals(area);
		if ("create".equals(action)) {
			Meeting m = new Meeting();
			m.no = String.valueOf(sNextNo++);
			m.area = area;
			m.appId = field(b, "appId");
			m.name = field(b, "roomName");
			m.keywords = field(b, "keywords");
			m.square = field(b, "square");
			m.creator = sid;
			if (m.appId == null) {
				return "111701";
			}
			m.members.put(sid, video ? "0" : "1");
			for (String v : items(b, "member")) {
				m.members.put(v, "1");
			}
			sMeetings.put(m.no, m);
			out.append(tag(interphone ? "interphoneId" : "roomId", m.no));
			return OK;
		}
		if ("roomlist".equals(action)) {
			String appId = field(b, "appId"), keywords = field(b, "keywords"), item = video ? "videoConf" : "chatroom";
			for (Meeting m : sMeetings.values()) {
				if (m.area.equals(area) && m.appId.equals(appId) && (keywords == null || m.keywords != null && m.keywords.contains(keywords))) {
					out.append("<" + item + ">").append(tag("number", m.no)).append(tag("name", m.name)).append(tag("creator", m.creator))
							.append(tag("keywords", m.keywords)).append(tag("square", m.square))
							.append(tag("joined", String.valueOf(m.members.size()))).append("</" + item + ">");
				}
			}
			return OK;
		}
		Meeting m = sMeetings.get(field(b, interphone ? "interphoneId" : "roomId"));
		String appId = field(b, "appId");
		if (m == null || !m.area.equals(area) || appId != null && !appId.equals(m.appId)) {
			return "111702";
		}
		boolean creator = sid.equals(m.creator);
		switch (action) {
		case "robMic":
			if (m.mic != null && !m.mic.equals(sid)) {
				out.append(tag("speaker", m.mic));
				return "111703";
			}
			if (!m.members.containsKey(sid)) {
				return "111705";
			}
			m.mic = sid;
			out.append(tag("speaker", sid));
			return OK;
		case "releaseMic":
			if (!sid.equals(m.mic)) {
				return "111704";
			}
			m.mic = null;
			return OK;
		case "members":
			for (Map.Entry<String, String> e : m.members.entrySet()) {
				String type = tag("type", e.getKey().equals(m.creator) ? "1" : "0");
				out.append("<member>").append(interphone ? type + tag("voipId", e.getKey())
						+ tag("online", LocalPlatform.get(e.getKey()) != null ? "1" : "0") + tag("mic", e.getKey().equals(m.mic) ? "1" : "0")
						: tag("number", e.getKey()) + type + tag(video ? "publish" : "speak", e.getValue())).append("</member>");
			}
			return OK;
		case "invite":
			for (String v : items(b, "mobile")) {
				m.members.putIfAbsent(v, "1");
			}
			return OK;
		case "dismiss":
			if (!creator) {
				return "111704";
			}
			sMeetings.remove(m.no);
			return OK;
		case "remove":
		case "allowSpeak":
			String member = field(b, "allowSpeak".equals(action) ? "number" : video ? "voip" : "mobile");
			if (!creator) {
				return "111704";
			}
			if (!m.members.containsKey(member)) {
				return "111705";
			}
			if ("remove".equals(action)) {
				m.members.remove(member);
			} else {
				m.members.put(member, field(b, "opt"));
			}
			return OK;
		case "publish":
		case "unpublish":
			if (!m.members.containsKey(sid)) {
				return "111705";
			}
			m.members.put(sid, "publish".equals(action) ? "1" : "0");
			return OK;
		default:
			return "111701";
		}
	}

	private static String field(Element b, String name) {
		NodeList l = b.getElementsByTagName(name);
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}

	private static List<String> items(Element b, String name) {
		List<String> list = new ArrayList<String>();
		NodeList l = b.getElementsByTagName(name);
		for (int i = 0; i < l.getLength(); i++) {
			list.add(l.item(i).getTextContent().trim());
		}
		return list;
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + (value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) + "</" + name + ">";
	}
}
