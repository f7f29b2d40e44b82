/*
 * Persists chat messages, conversation-list rows and call records in SQLite through one shared
 * helper. Every row written carries the current user's uid, and every query, update and delete
 * filters on it. Chat messages are parsed from their userData fields and written to the message
 * table. Each message also updates a summary row for its peer, and that row's unread count is
 * carried forward by reading it before the row is replaced. Call records follow the same split: a
 * history table plus a summary table keyed by tag. ManageData.mConfigObject must be set before any
 * call, because uid and rid are read from it on each operation.
 */
package com.yn.jxsh.citton.jy.v1_1.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.util.ArrayList;

/**
 * 聊天记录、会话列表、通话记录的本地存储。每行记下当前用户的 uid，只查当前用户的数据。
 * 会话与通话的 tag 为对方 voip 加自己的 rid，number 为未读数。
 */
public class DataBaseCL {

	/**
	 * Process-wide instance, created on the first getInstance call.
	 */
	private static DataBaseCL mDataBaseCL = null;

	private MySqlHelper mHelper = null;

	private DataBaseCL(Context context) {
		mHelper = MySqlHelper.getInstance(context);
	}

	/**
	 * Synchronized so two threads cannot create separate instances; only the first caller's
	 * context reaches MySqlHelper, and later contexts are ignored.
	 */
	public static synchronized DataBaseCL getInstance(Context context) {
		if (mDataBaseCL == null)
			mDataBaseCL = new DataBaseCL(context);
		return mDataBaseCL;
	}

	/**
	 * Closes the shared helper; db() calls getWritableDatabase on every operation, so a later call
	 * opens the database again.
	 */
	public void closeDB() {
		mHelper.close();
	}

	/**
	 * Fetched per call rather than cached, so operations keep working after closeDB.
	 */
	private SQLiteDatabase db() {
		return mHelper.getWritableDatabase();
	}

	/**
	 * Owner of every row, read on each call, so rows written after a user switch belong to the new
	 * user.
	 */
	private String uid() {
		return ManageData.mConfigObject.myUid;
	}

	/**
	 * A message counts as outgoing when its sender equals this device's own rid.
	 */
	private boolean isOut(ECMessage msg) {
		return msg.getForm().equals(ManageData.mConfigObject.rid);
	}

	/** userData 按 RLConfig.split 分割：名字、文件名、头像、权限或语音时长、对方头像、电话、对方电话；不合格返回 null */
	private String[] userData(ECMessage msg) {
		// Both insert paths treat a null result as "do not store", so messages without usable
		// userData are silently dropped.
		if (msg.getUserData() == null)
			return null;
		// The -1 limit keeps trailing empty fields, so an empty last field still occupies its
		// index and positions such as data[6] stay aligned.
		String[] data = msg.getUserData().split(RLConfig.split, -1);
		return RLConfig.chceckUserData(data) ? data : null;
	}

	/**
	 * A message is voice either by its type or, for other types, when the fourth userData field
	 * parses as a number above RLConfig.auth.
	 */
	private boolean isVoice(ECMessage msg, String[] data) {
		if (msg.getType() == ECMessage.Type.VOICE)
			return true;
		try {
			return Long.parseLong(data[3]) > RLConfig.auth;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String str(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	// ************************聊天记录*****************************
	public void insertInMessage(ECMessage msg) {
		insertMessage(msg, RLConfig.RECEIVE);
	}

	public void insertOutMessage(ECMessage msg, String progress) {
		insertMessage(msg, progress);
	}

	private void insertMessage(ECMessage msg, String status) {
		String[] data = userData(msg);
		if (data == null)
			return;
		// The peer is the other party: the recipient for outgoing messages and the sender for
		// incoming ones. It is stored as both buid and sessionid, and quryHistoryMessage filters
		// on buid.
		String peer = isOut(msg) ? msg.getTo() : msg.getForm();
		ContentValues cv = new ContentValues();
		cv.put("uid", uid());
		cv.put("buid", peer);
		cv.put("sessionid", peer);
		cv.put("msgid", msg.getMsgId());
		cv.put("msgstatus", status);
		cv.put("mfrom", msg.getForm());
		cv.put("mto", msg.getTo());
		cv.put("name", data[0]);
		cv.put("avar", data[2]);
		// Time is stored as text and parsed back with Long.parseLong when history is read.
		cv.put("msgtime", msg.getMsgTime() + "");
		// Text messages keep field 3 as auth; other messages put it in lenghth when they are
		// voice, otherwise in auth next to the file name from field 1.
		if (msg.getType() == ECMessage.Type.TXT) {
			cv.put("msgtype", RLConfig.txt);
			cv.put("auth", data[3]);
			cv.put("message", ((ECTextMessageBody) msg.getBody()).getMessage());
		} else {
			if (isVoice(msg, data)) {
				cv.put("msgtype", RLConfig.voice);
				cv.put("lenghth", data[3]);
			} else {
				cv.put("msgtype", RLConfig.file);
				cv.put("auth", data[3]);
				cv.put("filename", data[1]);
			}
			// File and voice bodies expose different paths, so only the columns of the actual body
			// type are put; the rest are left out of the insert.
			if (msg.getBody() instanceof ECFileMessageBody) {
				ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
				cv.put("fileext", body.getFileExt());
				cv.put("localurl", body.getLocalUrl());
				cv.put("remoteurl", body.getRemoteUrl());
				cv.put("thumbnaiurl", body.getThumbnailFileUrl());
			} else if (msg.getBody() instanceof ECVoiceMessageBody) {
				cv.put("localurl", ((ECVoiceMessageBody) msg.getBody()).getLocalUrl());
			}
		}
		db().insert(RLConfig.tableName_IMMSG, null, cv);
	}

	/** 发送成功 */
	public void updateOutMessage(String msgId) {
		ContentValues cv = new ContentValues();
		cv.put("msgstatus", RLConfig.SUCCESS);
		db().update(RLConfig.tableName_IMMSG, cv, "uid=? and msgid=?", new String[] { uid(), msgId });
	}

	/** 与 voip 的聊天记录，按存入顺序 */
	public ArrayList<XLMessage> quryHistoryMessage(String voip) {
		ArrayList<XLMessage> list = new ArrayList<XLMessage>();
		Cursor c = db().query(RLConfig.tableName_IMMSG, null, "uid=? and buid=?", new String[] { uid(), voip }, null, null, "id");
		while (c.moveToNext()) {
			XLMessage m = new XLMessage();
			m.setMsgId(str(c, "msgid"));
			m.setStatus(str(c, "msgstatus"));
			m.setFrom(str(c, "mfrom"));
			m.setTo(str(c, "mto"));
			m.setName(str(c, "name"));
			m.setAvar(str(c, "avar"));
			m.setAuth(str(c, "auth"));
			m.setMsgTime(Long.parseLong(str(c, "msgtime")));
			m.setMsgtype(str(c, "msgtype"));
			m.setMessage(str(c, "message"));
			m.setFileName(str(c, "filename"));
			m.setFileExt(str(c, "fileext"));
			m.setVoiceTime(str(c, "lenghth"));
			m.setLocalUrl(str(c, "localurl"));
			m.setRemoteUrl(str(c, "remoteurl"));
			m.setThumbnailUrl(str(c, "thumbnaiurl"));
			list.add(m);
		}
		c.close();
		return list;
	}

	// ************************会话列表*****************************
	/** 收到的消息未读数加一；name 为发送时对方的名字，收到时为 null（取消息中的名字） */
	public void insertTempMessage(ECMessage msg, String name) {
		String[] data = userData(msg);
		if (data == null)
			return;
		boolean out = isOut(msg);
		String peer = out ? msg.getTo() : msg.getForm();
		// The tag joins the peer and the user's own rid, so the same peer gets separate
		// conversation rows under different own rids.
		String tag = peer + ManageData.mConfigObject.rid;
		String text;
		// Preview text is the body for text messages, a formatted duration for voice, and the file
		// name for files.
		if (msg.getType() == ECMessage.Type.TXT) {
			text = ((ECTextMessageBody) msg.getBody()).getMessage();
		} else if (isVoice(msg, data)) {
			text = "语音消息：" + RLConfig.getVoiceTime(data[3]);
		} else {
			text = "文件：" + data[1];
		}
		// Read before replace deletes the row; an absent row counts as 0.
		int number = number(RLConfig.tableName_IMTEMPMEG, tag);
		ContentValues cv = new ContentValues();
		cv.put("mfrom", msg.getForm());
		cv.put("mto", msg.getTo());
		cv.put("uid", uid());
		cv.put("tag", tag);
		cv.put("voip", peer);
		cv.put("name", name != null ? name : data[0]);
		// For outgoing messages, fields 4 and 6 hold the peer's avatar and phone; for incoming
		// ones, fields 2 and 5 are the sender's own, and the sender is the peer.
		cv.put("avar", out ? data[4] : data[2]);
		cv.put("phone", out ? data[6] : data[5]);
		cv.put("time", msg.getMsgTime() + "");
		cv.put("msg", text);
		// A conversation with 2 unread becomes 3 after an incoming message and stays 2 after one
		// the user sends.
		cv.put("number", (out ? number : number + 1) + "");
		replace(RLConfig.tableName_IMTEMPMEG, tag, cv);
	}

	/** 会话列表，最新的在前 */
	public ArrayList<XLMessage> quryTempMessage() {
		ArrayList<XLMessage> list = new ArrayList<XLMessage>();
		// Time is stored as text, so it is cast to integer first; a descending text sort would
		// place 999 ahead of 1000.
		Cursor c = db().query(RLConfig.tableName_IMTEMPMEG, null, "uid=?", new String[] { uid() }, null, null, "cast(time as integer) desc");
		while (c.moveToNext()) {
			XLMessage m = new XLMessage();
			m.setFrom(str(c, "mfrom"));
			m.setTo(str(c, "mto"));
			m.setTag(str(c, "tag"));
			m.setVoip(str(c, "voip"));
			m.setName(str(c, "name"));
			m.setAvar(str(c, "avar"));
			m.setPhone(str(c, "phone"));
			m.setMsgTime(Long.parseLong(str(c, "time")));
			m.setMessage(str(c, "msg"));
			m.setNumber(str(c, "number"));
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * Removes only the conversation summary; the messages in the history table remain.
	 */
	public void deleteTempMessage(String tag) {
		db().delete(RLConfig.tableName_IMTEMPMEG, "uid=? and tag=?", new String[] { uid(), tag });
	}

	// ************************通话记录*****************************
	public void insertVoipMsg(VoipMessage msg) {
		// buid is set only for this history table; quearyVoipMsg filters on the voip column, not
		// buid.
		ContentValues cv = voipValues(msg);
		cv.put("buid", msg.getVoip());
		db().insert(RLConfig.tableName_VOIPMEG, null, cv);
	}

	/** 与 voip 的通话记录，按存入顺序 */
	public ArrayList<VoipMessage> quearyVoipMsg(String voip) {
		return queryVoip(RLConfig.tableName_VOIPMEG, "uid=? and voip=?", new String[] { uid(), voip }, "id");
	}

	/** 未接来电时未读数加一 */
	public void updateVoipTempMsg(VoipMessage msg, String tag) {
		int number = number(RLConfig.tableName_VOIPTEMPMEG, tag);
		ContentValues cv = voipValues(msg);
		// Overwrites the tag that voipValues copied from msg, so the caller's tag keys the summary
		// row.
		cv.put("tag", tag);
		// Only status "1" adds one, for example 0 becomes 1; any other status keeps the carried
		// count.
		cv.put("number", ("1".equals(msg.getStatus()) ? number + 1 : number) + "");
		replace(RLConfig.tableName_VOIPTEMPMEG, tag, cv);
	}

	/** 通话会话列表，最新的在前 */
	public ArrayList<VoipMessage> quearyVoipTempMsg() {
		return queryVoip(RLConfig.tableName_VOIPTEMPMEG, "uid=?", new String[] { uid() }, "cast(time as integer) desc");
	}

	public void deleteTempVoipMessage(String tag) {
		db().delete(RLConfig.tableName_VOIPTEMPMEG, "uid=? and tag=?", new String[] { uid(), tag });
	}

	/**
	 * Column values shared by both call tables; callers add or override tag, number and buid.
	 */
	private ContentValues voipValues(VoipMessage msg) {
		ContentValues cv = new ContentValues();
		cv.put("mfrom", msg.getMfrom());
		cv.put("mto", msg.getMto());
		cv.put("uid", uid());
		cv.put("tag", msg.getTag());
		cv.put("voip", msg.getVoip());
		cv.put("name", msg.getName());
		cv.put("time", msg.getTime());
		cv.put("avar", msg.getAvar());
		cv.put("phone", msg.getPhone());
		cv.put("duration", msg.getDuration());
		cv.put("status", msg.getStatus());
		cv.put("msg", msg.getMsg());
		return cv;
	}

	private ArrayList<VoipMessage> queryVoip(String table, String where, String[] args, String order) {
		ArrayList<VoipMessage> list = new ArrayList<VoipMessage>();
		Cursor c = db().query(table, null, where, args, null, null, order);
		// Looked up once per query. When the queried table has no number column the index is -1
		// and items get no number, which lets one reader serve both call tables.
		int number = c.getColumnIndex("number");
		while (c.moveToNext()) {
			VoipMessage m = new VoipMessage();
			m.setMfrom(str(c, "mfrom"));
			m.setMto(str(c, "mto"));
			m.setTag(str(c, "tag"));
			m.setVoip(str(c, "voip"));
			m.setName(str(c, "name"));
			m.setTime(str(c, "time"));
			m.setAvar(str(c, "avar"));
			m.setPhone(str(c, "phone"));
			m.setDuration(str(c, "duration"));
			m.setStatus(str(c, "status"));
			m.setMsg(str(c, "msg"));
			if (number >= 0)
				m.setNumber(c.getString(number));
			list.add(m);
		}
		c.close();
		return list;
	}

	// ************************公共*****************************
	/** 当前用户 tag 行的未读数，没有该行为 0 */
	private int number(String table, String tag) {
		int number = 0;
		Cursor c = db().query(table, new String[] { "number" }, "uid=? and tag=?", new String[] { uid(), tag }, null, null, null);
		// Only the first matching row is read; replace leaves one row per uid and tag.
		if (c.moveToFirst())
			number = Integer.parseInt(c.getString(0));
		c.close();
		return number;
	}

	/** 当前用户的 tag 行换成新行 */
	private void replace(String table, String tag, ContentValues cv) {
		SQLiteDatabase db = db();
		// Delete and insert run in one transaction; if anything throws before
		// setTransactionSuccessful, endTransaction rolls the delete back.
		db.beginTransaction();
		try {
			db.delete(table, "uid=? and tag=?", new String[] { uid(), tag });
			db.insert(table, null, cv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
