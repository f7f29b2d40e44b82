/*
 * Serializable chat message made of a type, sender and receiver accounts, session, user data,
 * time, direction, status and a body. createECMessage is the only code here that sets the type,
 * and it also assigns a random UUID id. Type has no setter, so new ECMessage() leaves it null for
 * good; every other field can be set freely.
 */
package com.synelix.sdk.im;

import java.io.Serializable;
import java.util.UUID;

/**
 * 即时消息. form 为发送方帐号，to 为接收方帐号.
 */
public class ECMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum Type {
		TXT, FILE, VOICE
	}

	public enum Direction {
		SEND, RECEIVE
	}

	public enum MessageStatus {
		SENDING, SUCCESS, FAILED
	}

	private String msgId = null;
	private Type type = null;
	private String form = null;
	private String to = null;
	private String sessionId = null;
	private String userData = null;
	private long msgTime = 0;
	private Direction direction = null;
	/**
	 * Direction and status start null; createECMessage does not set SENDING or any direction.
	 */
	private MessageStatus msgStatus = null;
	/**
	 * Holds the given body object itself, so the getter returns the same instance that was set.
	 */
	private ECMessageBody body = null;

	/**
	 * Each call makes a fresh UUID string, so two created messages get distinct ids unless
	 * setMsgId later overwrites one.
	 */
	public static ECMessage createECMessage(Type type) {
		ECMessage msg = new ECMessage();
		msg.msgId = UUID.randomUUID().toString();
		msg.type = type;
		return msg;
	}

	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public Type getType() {
		return type;
	}
	public String getForm() {
		return form;
	}
	public void setForm(String form) {
		this.form = form;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getUserData() {
		return userData;
	}
	public void setUserData(String userData) {
		this.userData = userData;
	}
	public long getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	public Direction getDirection() {
		return direction;
	}
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	public MessageStatus getMsgStatus() {
		return msgStatus;
	}
	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}
	public ECMessageBody getBody() {
		return body;
	}
	public void setBody(ECMessageBody body) {
		this.body = body;
	}
}
