/*
 * Drives the chat screen end to end under Robolectric. Each test logs users in, opens a
 * ChattingActivity from the directory and acts on its views. It then checks what the peer received
 * through inbox(), what the message list shows and which toasts or notifications appeared.
 * Delivery is asynchronous, so peer-side checks are preceded by waitFor polls. The picker tests
 * install PhoneMedia and put files on the simulated phone first, because the pickers list what
 * that provider returns. checksBeforeChatting blanks the shared config's rid and restores it, so
 * later steps still see the original value.
 */
package com.yn.jxsh.citton.jy.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.FilePickActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ImagePickActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.TempMessageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGMemberActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.ExrpressionAdapter;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;
import com.yn.jxsh.citton.jy.zzjg.ZZJGTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Chatting with a member (text, emoji, voice notes, images, music, files) and the checks before chatting. */
public class ChattingTest extends ChatBase {

	/** The messages the peer got, in order. */
	List<ECMessage> inbox() {
		// peerGot is read as plain objects, and only the ECMessage entries are kept, in arrival
		// order. A fresh list is built on each call, so a waitFor condition sees the current count
		// every time it polls.
		List<ECMessage> l = new ArrayList<>();
		for (Object o : peerGot)
			if (o instanceof ECMessage)
				l.add((ECMessage) o);
		return l;
	}

	/**
	 * Sets the input field and then clicks send. With an empty field the same button acts as the
	 * voice button instead, which voiceNoteHeldDownAndCancelled relies on.
	 */
	static void typeAndSend(ChattingActivity c, CharSequence text) {
		((EditText) c.findViewById(R.id.edit)).setText(text);
		c.findViewById(R.id.send).performClick();
	}

	@Test
	public void textIsSentShownAndKept() throws Exception {
		twoOnline();
		Intent i = chatFromOrg("吴芳");
		ChattingActivity c = chat(i);
		assertEquals("吴芳", ((TextView) c.findViewById(R.id.name)).getText().toString());
		ListView lv = c.findViewById(R.id.listview);
		typeAndSend(c, "你好，吴老师");
		// The peer receives asynchronously, so the test polls until exactly one message has
		// arrived before reading its body.
		waitFor(() -> inbox().size() == 1);
		assertEquals("你好，吴老师", ((ECTextMessageBody) inbox().get(0).getBody()).getMessage());
		// getForm is the SDK's sender accessor; the sender must be this user's IM id.
		assertEquals(MY_RID, inbox().get(0).getForm());
		assertTrue(ZZJGTest.row(lv, 0).contains("你好，吴老师|"));
		// A successful send clears the input field.
		assertEquals("", ((EditText) c.findViewById(R.id.edit)).getText().toString());
		// kept: the chat opened again shows it
		ChattingActivity again = chat(i);
		assertTrue(ZZJGTest.row(again.findViewById(R.id.listview), 0).contains("你好，吴老师|"));
	}

	/** 陈刚 (no landline, never online elsewhere: what 周明 sent him waits) logs in on the app; the notification 周明's messages made. */
	Notification atHisLogin() throws Exception {
		// resetIm runs before the new login, so the isConnected wait that follows belongs to this
		// login and not to the previous session.
		resetIm();
		start(login("13800000011", "123456"));
		waitFor(() -> RLSDKHelper.isConnected);
		// Reads the notification with id 1007 from the shadow NotificationManager; the result is
		// null if none was posted under that id.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1007);
	}

	/** Sent from 部门成员 to a member without a landline, it reaches him at his login and is listed. */
	@Test
	public void fromDepartmentMembersToAMemberWithoutLandline() throws Exception {
		start(login(ME, "123456"));
		waitFor(() -> RLSDKHelper.isConnected);
		// setup() runs the full lifecycle, so the directory list exists before rows are clicked.
		ZZJGActivity a = Robolectric.buildActivity(ZZJGActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		ZZJGTest.clickRow(lv, "年级组");
		// Clicks the department-members control inside the 一年级组 row rather than the row itself;
		// this starts ZZJGMemberActivity, which next(a) returns.
		ZZJGTest.clickIn(lv, "一年级组", R.id.ad_zzjg_bmcy);
		ZZJGMemberActivity m = start(next(a));
		ListView ml = m.findViewById(R.id.listView);
		// Members load asynchronously, so the test waits for the row before clicking its IM
		// button.
		ZZJGTest.waitRow(ml, "陈刚");
		ZZJGTest.clickIn(ml, "陈刚", R.id.member_im);
		// No wait follows the send; the message is checked on the receiving side when he logs in.
		typeAndSend(chat(next(m)), "请来办公室");
		assertEquals("周明", atHisLogin().extras.getString(Notification.EXTRA_TITLE));
		// The earlier directory activity is only used as context here. The recent-chats list now
		// belongs to the receiver who just logged in. Its row must show an unread count of 1, the
		// sender, a middle field of any content and the text.
		ListView im = ((TempMessageActivity) start(new Intent(a, TempMessageActivity.class))).findViewById(R.id.listview);
		waitFor(() -> ZZJGTest.rows(im).size() == 1 && ZZJGTest.rows(im).get(0).matches("1\\|周明\\|.*\\|请来办公室\\|"));
	}

	@Test
	public void emojiFromThePager() throws Exception {
		twoOnline();
		ChattingActivity c = chat(chatFromOrg("吴芳"));
		// The face button shows the emoticon panel.
		c.findViewById(R.id.face).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.face_ll).getVisibility());
		ViewPager vp = c.findViewById(R.id.face_viewPager);
		// list holds the pager's pages; the grid on the first page supplies the emoticon.
		GridView g = ((ExrpressionAdapter) vp.getAdapter()).list.get(0).findViewById(R.id.face_gridview);
		// A click at position 0 with a null view puts the first emoticon into the field as an
		// ImageSpan.
		g.performItemClick(null, 0, 0);
		EditText edt = c.findViewById(R.id.edit);
		assertEquals(1, edt.getText().getSpans(0, edt.length(), ImageSpan.class).length);
		c.findViewById(R.id.send).performClick();
		waitFor(() -> inbox().size() == 1);
		// On the wire the span travels as this text token. The sender's own list turns it back
		// into an ImageSpan, which is checked at the end.
		assertEquals("---a-img  src='xl_1'  /---b-", ((ECTextMessageBody) inbox().get(0).getBody()).getMessage());
		assertEquals(View.GONE, c.findViewById(R.id.face_ll).getVisibility());
		// The row is rendered directly from the adapter with no parent so that its me_text view
		// can be inspected.
		TextView shown = ((ListView) c.findViewById(R.id.listview)).getAdapter().getView(0, null, null).findViewById(R.id.me_text);
		assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	/** [篮球] from the pager reaches him as [篮球]. */
	@Test
	public void basketballArrivesAsBasketball() throws Exception {
		start(login(ME, "123456"));
		waitFor(() -> RLSDKHelper.isConnected);
		ChattingActivity c = chat(chatFromOrg("陈刚"));
		c.findViewById(R.id.face).performClick();
		ViewPager vp = c.findViewById(R.id.face_viewPager);
		((GridView) ((ExrpressionAdapter) vp.getAdapter()).list.get(2).findViewById(R.id.face_gridview)).performItemClick(null, 8, 0);
		c.findViewById(R.id.send).performClick();
		// The receiver's notification shows the bracketed name, not the token that the sender's
		// field produced.
		assertEquals("[篮球]", atHisLogin().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/**
	 * Builds one event at x 10 and the given y, with down time and event time both set to now. It
	 * dispatches the event straight to the view, so press, move and release reach its touch
	 * handling as separate calls.
	 */
	static void touch(View v, int action, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void voiceNoteHeldDownAndCancelled() throws Exception {
		twoOnline();
		ChattingActivity c = chat(chatFromOrg("吴芳"));
		c.findViewById(R.id.send).performClick(); // empty field: the voice button
		TextView voice = c.findViewById(R.id.voice);
		assertEquals(View.VISIBLE, voice.getVisibility());
		// Pressing starts recording. The label changing to 松开 完成 shows that recording began, so
		// the test waits for it.
		touch(voice, MotionEvent.ACTION_DOWN, 300);
		waitFor(() -> "松开 完成".equals(voice.getText().toString()));
		// The 300 ms hold is what makes the recorded length checked below at least 300.
		Thread.sleep(300);
		// The release is 10 px above the press point, well inside the cancel distance, so the note
		// is sent.
		touch(voice, MotionEvent.ACTION_UP, 290);
		waitFor(() -> inbox().size() == 1);
		ECMessage m = inbox().get(0);
		assertEquals(ECMessage.Type.FILE, m.getType());
		assertEquals("amr", ((ECFileMessageBody) m.getBody()).getFileExt());
		// User data is split on RLConfig.split, and field 3 holds the length in milliseconds,
		// which must cover the 300 ms hold.
		assertTrue(Long.parseLong(m.getUserData().split(RLConfig.split)[3]) >= 300);
		ListView lv = c.findViewById(R.id.listview);
		// The sender's own list keeps the note as an XLMessage of voice type.
		assertEquals(RLConfig.voice, ((com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage) lv.getAdapter().getItem(0)).getMsgtype());
		// slid up more than 150 px: cancelled
		touch(voice, MotionEvent.ACTION_DOWN, 300);
		waitFor(() -> "松开 完成".equals(voice.getText().toString()));
		// Moving from y 300 to y 100 is 200 px up, past the 150 px limit, so the release that
		// follows cancels the note.
		touch(voice, MotionEvent.ACTION_MOVE, 100);
		touch(voice, MotionEvent.ACTION_UP, 100);
		// Used as a pause before counting. Both counts stay at one, so the cancelled note was
		// neither listed nor sent.
		waitFor(() -> true);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(1, inbox().size());
	}

	/** Opens the file picker from the chat's attachment button. */
	static FilePickActivity picker(ChattingActivity c) throws Exception {
		// The attachment button starts FilePickActivity for a result; start then runs that picker
		// intent.
		c.findViewById(R.id.ext).performClick();
		return start(forResult(c, FilePickActivity.class));
	}

	/** Hands the picker's result back to the chat. */
	static void back(ChattingActivity c, Activity picker) {
		// The picker must already be finishing. receiveResult then matches the request the chat
		// made for FilePickActivity and delivers the picker's code and data to the chat's
		// onActivityResult.
		assertTrue(picker.isFinishing());
		shadowOf(c).receiveResult(new Intent(c, FilePickActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void imagesMusicAndFilesFromThePicker() throws Exception {
		// install must come before any put, because it clears the file list and registers the
		// provider.
		PhoneMedia.install();
		// External storage is reported as mounted before the pickers run.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/班级相册");
		for (int n = 1; n <= 2; n++)
			PhoneMedia.put("images", dir, "照片" + n + ".png", PhoneMedia.PNG, "image/png");
		PhoneMedia.put("audio", new File(dir.getParentFile(), "Music"), "校歌.mp3", new byte[64], "audio/mpeg");
		PhoneMedia.put("file", new File(dir.getParentFile(), "Docs"), "课表.txt", "语文 数学".getBytes("UTF-8"), "text/plain");
		// Robolectric's MimeTypeMap starts without this mapping, so txt is added for the document
		// tab.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
		twoOnline();
		ChattingActivity c = chat(chatFromOrg("吴芳"));
		// images: the album, two pictures, send
		FilePickActivity f = picker(c);
		GridView albums = f.findViewById(R.id.gridview);
		// Albums are grouped by folder: two images in one folder give a single entry with the
		// folder name and the count 2.
		assertTrue(ZZJGTest.rowsOf(albums).get(0).startsWith("班级相册(2)"));
		albums.performItemClick(null, 0, 0);
		// Clicking the album starts ImagePickActivity for a result from the file picker, one level
		// inside the chat's own request.
		Intent pick = forResult(f, ImagePickActivity.class);
		ImagePickActivity ip = start(pick);
		GridView imgs = ip.findViewById(R.id.gridview);
		imgs.performItemClick(null, 0, 0);
		imgs.performItemClick(null, 1, 0);
		// The send label counts the selected images.
		assertEquals("发送(2)", ((TextView) ip.findViewById(R.id.send)).getText().toString());
		ip.findViewById(R.id.send).performClick();
		// Results go back in two hops, from the image picker to the file picker and then from the
		// file picker to the chat.
		shadowOf(f).receiveResult(pick, shadowOf(ip).getResultCode(), shadowOf(ip).getResultIntent());
		back(c, f);
		// The two images arrive as two separate messages.
		waitFor(() -> inbox().size() == 2);
		// Field 1 of the user data holds the file name.
		assertEquals("照片1.png", inbox().get(0).getUserData().split(RLConfig.split)[1]);
		assertEquals("png", ((ECFileMessageBody) inbox().get(1).getBody()).getFileExt());
		// music
		f = picker(c);
		((android.widget.RadioButton) f.findViewById(R.id.btn2)).setChecked(true);
		ListView songs = f.findViewById(R.id.listview);
		songs.performItemClick(null, 0, 0);
		f.findViewById(R.id.send).performClick();
		back(c, f);
		waitFor(() -> inbox().size() == 3);
		assertEquals("校歌.mp3", inbox().get(2).getUserData().split(RLConfig.split)[1]);
		// a document
		f = picker(c);
		((android.widget.RadioButton) f.findViewById(R.id.btn3)).setChecked(true);
		ExpandableListView docs = f.findViewById(R.id.expandable);
		docs.expandGroup(0);
		// Flat position 1 is the first child right after the expanded group header at position 0.
		// The child view is passed as the clicked view.
		docs.performItemClick(docs.getExpandableListAdapter().getChildView(0, 0, true, null, docs), 1, 0);
		// The document tab confirms with its own yes button rather than with send.
		f.findViewById(R.id.yes).performClick();
		back(c, f);
		waitFor(() -> inbox().size() == 4);
		assertEquals("课表.txt", inbox().get(3).getUserData().split(RLConfig.split)[1]);
		assertEquals(4, ((ListView) c.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void pickerRefusals() throws Exception {
		PhoneMedia.install();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/运动会");
		for (int n = 1; n <= 9; n++)
			PhoneMedia.put("images", dir, "p" + n + ".png", PhoneMedia.PNG, "image/png");
		// The image picker is started directly with the album folder in the path extra, without
		// going through the album grid.
		ImagePickActivity ip = start(new Intent(RuntimeEnvironment.getApplication(), ImagePickActivity.class).putExtra("path", dir.getAbsolutePath()));
		ip.findViewById(R.id.send).performClick();
		// Send with nothing selected only shows a toast.
		assertEquals("请选择图片", toast());
		GridView imgs = ip.findViewById(R.id.gridview);
		// Nine clicks on nine images: the ninth is refused, and the count stays at 8.
		for (int n = 0; n < 9; n++)
			imgs.performItemClick(null, n, 0);
		assertEquals("图片数量不超过8张", toast());
		assertEquals("发送(8)", ((TextView) ip.findViewById(R.id.send)).getText().toString());
		// The audio tab has no songs here, and sending with none chosen is refused.
		FilePickActivity f = Robolectric.buildActivity(FilePickActivity.class).setup().get();
		((android.widget.RadioButton) f.findViewById(R.id.btn2)).setChecked(true);
		f.findViewById(R.id.send).performClick();
		assertEquals("请先选择发送的文件", toast());
	}

	/** An album lists only its own photos, not one beside it whose name begins with the album's name. */
	@Test
	public void albumShowsOnlyItsOwnPhotos() throws Exception {
		PhoneMedia.install();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/春游");
		for (int n = 1; n <= 2; n++)
			PhoneMedia.put("images", dir, "p" + n + ".png", PhoneMedia.PNG, "image/png");
		// This file's path begins with the album folder's path as plain text. A substring match on
		// the folder path would therefore count it, yet the album must still show 2.
		PhoneMedia.put("images", dir.getParentFile(), "春游封面.png", PhoneMedia.PNG, "image/png");
		FilePickActivity f = Robolectric.buildActivity(FilePickActivity.class).setup().get();
		GridView albums = f.findViewById(R.id.gridview);
		assertTrue(ZZJGTest.rowsOf(albums).get(0).startsWith("春游(2)"));
		albums.performItemClick(null, 0, 0);
		ImagePickActivity ip = start(forResult(f, ImagePickActivity.class));
		assertEquals(2, ((GridView) ip.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void checksBeforeChatting() throws Exception {
		twoOnline();
		ZZJGActivity a = Robolectric.buildActivity(ZZJGActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.listView);
		ZZJGTest.clickRow(lv, "年级组");
		ZZJGTest.clickRow(lv, "一年级组");
		// Chatting with or calling one's own row is refused with a toast.
		ZZJGTest.clickIn(lv, "周明", R.id.member_im);
		assertEquals("不能和自己聊天", toast());
		ZZJGTest.clickIn(lv, "周明", R.id.member_net);
		assertEquals("不能和自己通话", toast());
		String rid = ManageData.mConfigObject.rid;
		// A blank rid in the shared static config stands for no IM account of one's own. It is
		// restored right after the check so that the later steps see the real id.
		ManageData.mConfigObject.rid = "";
		ZZJGTest.clickIn(lv, "吴芳", R.id.member_im);
		assertEquals("您还没有IM帐号，请重启软件注册", toast());
		ManageData.mConfigObject.rid = rid;
		// a member without an IM account
		ZZJGMemberActivity m = start(new Intent(a, ZZJGMemberActivity.class).putExtra("pubGid", ZZJGTest.phoneDept()));
		ListView ml = m.findViewById(R.id.listView);
		waitFor(() -> ZZJGTest.rows(ml).size() == 2);
		// The row view is built straight from the adapter to reach its IM button.
		ml.getAdapter().getView(0, null, ml).findViewById(R.id.member_im).performClick();
		assertEquals("对方还没有IM帐号，请等待对方注册", toast());
		// an open chat when the connection is gone, and the directory then
		ChattingActivity c = chat(chatFromOrg("吴芳"));
		// unInitial tears down the SDK. The open chat's send then fails with a toast, and the
		// directory refuses to open a chat.
		ECDevice.unInitial();
		typeAndSend(c, "在吗");
		assertEquals("与服务器连接断开，发送失败", toast());
		ZZJGTest.clickIn(lv, "吴芳", R.id.member_im);
		assertEquals("连接已断开", toast());
		// next returns null, so the refusal started no activity.
		assertNull(next(a));
	}
}
