// Stand-in for the communications platform's servers: the in-process switchboard (online accounts, offline mailboxes) and a loopback file store.
package com.synelix.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalPlatform {

	/** sid → 在线帐号的登录参数. */
	private static final Map<String, ECInitialize> sOnline = new ConcurrentHashMap<String, ECInitialize>();
	private static final Map<String, List<ECMessage>> sMailbox = new HashMap<String, List<ECMessage>>();
	private static HttpServer sFileServer = null;
	private static File sStore = null;

	/** 在线的子帐号（会议服务据此校验 sig）；不在线返回 null. */
	public static ECInitialize getOnlineBySubId(String subId) {
		for (ECInitialize p : sOnline.values()) {
			if (subId.equals(p.getSubId())) {
				return p;
			}
		}
		return null;
	}

	public static ECInitialize get(String sid) {
		return sid == null ? null : sOnline.get(sid);
	}

	/** 同一帐号在别处再登录时，旧的一方收到 onDisconnect(175004)；随后投递离线消息. */
	static synchronized void connect(final ECInitialize p) {
		final ECInitialize old = sOnline.put(p.getSid(), p);
		if (old != null && old != p) {
			ECHandlerHelper.postRunnOnUI(() -> old.getOnECDeviceConnectListener().onDisconnect(new ECError("175004", "帐号在别处登录")));
		}
		ECHandlerHelper.postRunnOnUI(() -> p.getOnECDeviceConnectListener().onConnect());
		List<ECMessage> queued = sMailbox.remove(p.getSid());
		if (queued != null) {
			for (ECMessage msg : queued) {
				deliver(msg);
			}
		}
	}

	static synchronized void disconnect(ECInitialize p) {
		if (sOnline.remove(p.getSid(), p)) {
			ECVoIPCallManager.hangUpAll(p.getSid());
		}
	}

	/** 接收方在线则回调其 OnReceivedMessage，否则存入其离线信箱. */
	static synchronized void deliver(final ECMessage msg) {
		final ECInitialize p = get(msg.getTo());
		if (p == null) {
			sMailbox.computeIfAbsent(msg.getTo(), k -> new ArrayList<ECMessage>()).add(msg);
		} else {
			ECHandlerHelper.postRunnOnUI(() -> p.getOnChatReceiveListener().OnReceivedMessage(msg));
		}
	}

	/** 把附件复制进文件库，返回 http://127.0.0.1:{port}/files/{name}. */
	static synchronized String store(String localPath, String name) throws IOException {
		if (sFileServer == null) {
			sStore = Files.createTempDirectory("ecfiles").toFile();
			sFileServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			sFileServer.createContext("/files/", LocalPlatform::serve);
			sFileServer.start();
		}
		Files.copy(new File(localPath).toPath(), new File(sStore, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		return "http://127.0.0.1:" + sFileServer.getAddress().getPort() + "/files/" + name;
	}

	private static void serve(HttpExchange ex) throws IOException {
		File f = new File(sStore, new File(ex.getRequestURI().getPath()).getName());
		if (!f.isFile()) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, f.length());
			try (OutputStream out = ex.getResponseBody()) {
				Files.copy(f.toPath(), out);
			}
		}
		ex.close();
	}
}
