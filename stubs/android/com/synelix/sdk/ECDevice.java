// Stand-in for the communications platform's device entry point (init, login, managers); backed by the in-process LocalPlatform.
package com.synelix.sdk;

import android.content.Context;

import com.synelix.sdk.core.Constants;
import com.synelix.sdk.core.ECDeviceControl;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.platformtools.ECHandlerHelper;

public class ECDevice {

	public interface InitListener {
		void onInitialized();

		void onError(Exception error);
	}

	public interface OnECDeviceConnectListener {
		void onConnect();

		void onDisconnect(ECError error);
	}

	public interface OnLogoutListener {
		void onLogout();
	}

	public enum CallType {
		VOICE
	}

	public enum RunningType {
		RunningType_ChatRoom, RunningType_VideoConference
	}

	static Context sContext = null;
	/** 本机当前帐号（最后登录者）；先前登录的其他帐号留在 LocalPlatform 上，如同在别的设备上. */
	static ECInitialize sParams = null;
	private static boolean sInitialized = false;
	private static final ECChatManager sChatManager = new ECChatManager();
	private static final ECVoIPCallManager sCallManager = new ECVoIPCallManager();
	private static final ECVoIPSetupManager sSetupManager = new ECVoIPSetupManager();

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static void initial(Context context, final InitListener l) {
		sContext = context.getApplicationContext();
		ECDeviceControl.getInstance().setContext(sContext);
		sInitialized = true;
		ECHandlerHelper.postRunnOnUI(l::onInitialized);
	}

	/** 参数不全或未初始化时回调 onDisconnect(171100). */
	public static void login(final ECInitialize params) {
		if (!sInitialized || params.getInitializeParams().size() < 6 || params.getInitializeParams().containsValue(null)
				|| params.getInitializeParams().containsValue("")) {
			ECHandlerHelper.postRunnOnUI(() -> params.getOnECDeviceConnectListener().onDisconnect(new ECError("171100", "登录参数错误")));
			return;
		}
		sParams = params;
		// the stand-in platform serves plain http
		Constants.setProtocol("http");
		Constants.setUserAgentConfig(new UserAgentConfig(params.getSid(), params.getSubId(), params.getSubToken(),
				params.getServerIP(), params.getServerPort()));
		LocalPlatform.connect(params);
	}

	public static void logout(final OnLogoutListener l) {
		signOut();
		ECHandlerHelper.postRunnOnUI(l::onLogout);
	}

	public static void unInitial() {
		signOut();
		sInitialized = false;
	}

	private static void signOut() {
		if (sParams != null) {
			LocalPlatform.disconnect(sParams);
		}
		sParams = null;
		Constants.setUserAgentConfig(null);
	}

	public static ECChatManager getECChatManager() {
		return sChatManager;
	}

	public static ECVoIPCallManager getECVoipCallManager() {
		return sCallManager;
	}

	public static ECVoIPSetupManager getECVoipSetManager() {
		return sSetupManager;
	}
}
