/*
 * Collects the login settings for the device. Server address and account credentials go into one
 * string map under fixed keys, while the caller info, listeners and incoming-call PendingIntent
 * stay in plain fields. Each setter only stores its value, so nothing is checked here, and a
 * getter for a key never set returns null.
 */
package com.synelix.sdk;

import android.app.PendingIntent;

import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.voip.listener.OnVoipListener;

import java.util.HashMap;

/**
 * 登录参数：服务器地址与帐号存于 initializeParams，另带回调与来电 PendingIntent.
 */
public class ECInitialize {

	/**
	 * Keys used are serverIP, serverPort, sid, sidToken, subId and subToken; setting a key again
	 * keeps only the last value.
	 */
	private HashMap<String, String> initializeParams = new HashMap<String, String>();
	private VoipCallUserInfo voipCallUserInfo = null;
	private OnChatReceiveListener onChatReceiveListener = null;
	private PendingIntent pendingIntent = null;
	private OnVoipListener onECVoipListener = null;
	private ECDevice.OnECDeviceConnectListener onECDeviceConnectListener = null;

	/**
	 * Returns the map itself, not a copy, so a change made through it shows up in every getter.
	 */
	public HashMap<String, String> getInitializeParams() {
		return initializeParams;
	}
	public void setServerIP(String serverIP) {
		initializeParams.put("serverIP", serverIP);
	}
	public String getServerIP() {
		return initializeParams.get("serverIP");
	}
	/**
	 * The port is stored as decimal text, e.g. 8883 becomes "8883", which is why getServerPort
	 * returns a String.
	 */
	public void setServerPort(int serverPort) {
		initializeParams.put("serverPort", String.valueOf(serverPort));
	}
	public String getServerPort() {
		return initializeParams.get("serverPort");
	}
	public void setSid(String sid) {
		initializeParams.put("sid", sid);
	}
	public String getSid() {
		return initializeParams.get("sid");
	}
	/**
	 * sidToken has no getter of its own and can only be read back through getInitializeParams.
	 */
	public void setSidToken(String sidToken) {
		initializeParams.put("sidToken", sidToken);
	}
	public void setSubId(String subId) {
		initializeParams.put("subId", subId);
	}
	public String getSubId() {
		return initializeParams.get("subId");
	}
	public void setSubToken(String subToken) {
		initializeParams.put("subToken", subToken);
	}
	public String getSubToken() {
		return initializeParams.get("subToken");
	}
	public VoipCallUserInfo getVoipCallUserInfo() {
		return voipCallUserInfo;
	}
	public void setVoipCallUserInfo(VoipCallUserInfo voipCallUserInfo) {
		this.voipCallUserInfo = voipCallUserInfo;
	}
	public OnChatReceiveListener getOnChatReceiveListener() {
		return onChatReceiveListener;
	}
	public void setOnChatReceiveListener(OnChatReceiveListener l) {
		this.onChatReceiveListener = l;
	}
	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}
	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}
	public OnVoipListener getOnECVoipListener() {
		return onECVoipListener;
	}
	public void setOnECVoipListener(OnVoipListener l) {
		this.onECVoipListener = l;
	}
	public ECDevice.OnECDeviceConnectListener getOnECDeviceConnectListener() {
		return onECDeviceConnectListener;
	}
	public void setOnECDeviceConnectListener(ECDevice.OnECDeviceConnectListener l) {
		this.onECDeviceConnectListener = l;
	}
}
