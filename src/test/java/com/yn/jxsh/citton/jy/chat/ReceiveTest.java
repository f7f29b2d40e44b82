/*
 * Checks the receiving side. The peer's messages are injected through peerSends and the helpers
 * here, and the test then looks at the open chat's list, the notification with id 1008, the
 * directory's unread mark and what opening each received item does. Delivery is asynchronous, so
 * each check waits with waitFor. The tests expect a list row when the chat is open and a
 * notification when another screen is in front.
 */
package com.yn.jxsh.citton.jy.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ImageDisPlayActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ImageInfo;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.zzjg.ZZJGTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Receiving messages (live in the open chat, else a notification; unread marks) and opening what was received. */
public class ReceiveTest extends ChatBase {

	/** The peer sends a file from its phone: a voice note (length in ms over RLConfig.auth) or a file (auth "3"). */
	void peerSendsFile(String name, byte[] data, String authOrLength) throws Exception {
		// The file is written into the app cache first, because the body points to it by local
		// path.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), data);
		ECMessage m = ECMessage.createECMessage(ECMessage.Type.FILE);
		ECFileMessageBody b = new ECFileMessageBody();
		b.setLocalUrl(f.getAbsolutePath());
		// The extension is the text after the last dot, e.g. amr for 录音.amr. A name without a dot
		// yields the whole name.
		b.setFileExt(name.substring(name.lastIndexOf('.') + 1));
		// The length is read back from the written file, so it equals data.length.
		b.setLength(f.length());
		m.setBody(b);
		peerSends(m, name, authOrLength);
	}

	@Test
	public void shownLiveInTheOpenChatAndKept() throws Exception {
		twoOnline();
		Intent i = chatFromOrg("吴芳");
		ChattingActivity c = chat(i);
		ListView lv = c.findViewById(R.id.listview);
		peerSendsText("收到，周老师");
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertTrue(ZZJGTest.row(lv, 0).contains("收到，周老师|"));
		// getFrom on the listed item is the peer's id, which marks the row as received.
		assertEquals(PEER_RID, ((XLMessage) lv.getAdapter().getItem(0)).getFrom());
		// While the chat is open, no notification is posted.
		assertTrue(shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		assertTrue(ZZJGTest.row(chat(i).findViewById(R.id.listview), 0).contains("收到，周老师|"));
	}

	@Test
	public void elsewhereANotificationThatOpensTheChat() throws Exception {
		twoOnline();
		// With the directory in front instead of the chat, the message produces a notification.
		ZZJGActivity a = Robolectric.buildActivity(ZZJGActivity.class).setup().get();
		peerSendsText("明天开会");
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1008) != null);
		Notification n = shadowOf(nm).getNotification(1008);
		assertEquals("吴芳", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("明天开会", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent exposes the intent inside the PendingIntent, which must target
		// ChattingActivity with the peer's id in the voip extra.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChattingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(PEER_RID, open.getStringExtra("voip"));
		// A voice note of 3000 ms replaces the text of the same notification with its length in
		// seconds, 3000 / 1000 = 3.0.
		peerSendsFile("录音.amr", new byte[32], "3000");
		waitFor(() -> "语音消息：3.0\"".equals(shadowOf(nm).getNotification(1008).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		// Auth 3 marks a file, so the notification text names the file.
		peerSendsFile("通知.txt", "内容".getBytes("UTF-8"), "3");
		waitFor(() -> "文件：通知.txt".equals(shadowOf(nm).getNotification(1008).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
		// the directory marks unread messages
		ImageView mark = Robolectric.buildActivity(ZZJGActivity.class).setup().get().findViewById(R.id.im_img);
		assertEquals(R.drawable.im_temp_point, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// the notification opens the chat with all three, and the notification goes
		ChattingActivity c = start(open);
		assertEquals(3, ((ListView) c.findViewById(R.id.listview)).getAdapter().getCount());
		assertNull(shadowOf(nm).getNotification(1008));
	}

	@Test
	public void notificationForAnEmoticonPastTheTable() throws Exception {
		twoOnline();
		Robolectric.buildActivity(ZZJGActivity.class).setup();
		// The emoticon token here lies past the table, as the test name says. A notification with
		// the sender's title must still be posted.
		peerSendsText("好的---a-img  src='xl_85'  /---b-");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1008) != null);
		assertEquals("吴芳", shadowOf(nm).getNotification(1008).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void sentWhileOfflineArrivesAtLogin() throws Exception {
		// Only the peer is online when it sends, so this user's later login must deliver the held
		// message and notify.
		twoOnlinePeerOnly();
		peerSendsText("离线留言");
		twoOnline();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(1008) != null);
		assertEquals("离线留言", shadowOf(nm).getNotification(1008).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void openVoiceImageAndFile() throws Exception {
		// Mounted storage and the My files root are prepared for the download at the end.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		new File(CTConstants.SDCARD_MYFILE_PATH).mkdirs();
		twoOnline();
		ChattingActivity c = chat(chatFromOrg("吴芳"));
		ListView lv = c.findViewById(R.id.listview);
		// nanoTime makes the name unique, so a file left by an earlier run cannot satisfy the
		// final read.
		String name = "作业" + System.nanoTime() + ".txt";
		peerSendsFile("语音.amr", new byte[32], "3000");
		peerSendsFile("合影.png", PhoneMedia.PNG, "3");
		peerSendsFile(name, "第三单元练习".getBytes("UTF-8"), "3");
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// the voice note plays
		String voiceUrl = ((XLMessage) lv.getAdapter().getItem(0)).getRemoteUrl();
		// Robolectric's player rejects a data source that has no registered media info. Info of
		// 3000 ms is therefore added before the click that plays it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
		lv.getAdapter().getView(0, null, lv).performClick();
		// A new row view is rendered after the click, because the playing state shows as an
		// animated background on the voice image.
		ImageView wave = lv.getAdapter().getView(0, null, lv).findViewById(R.id.im_voice_yyimg);
		assertTrue(wave.getBackground() instanceof AnimationDrawable);
		// the image opens in the viewer
		lv.getAdapter().getView(1, null, lv).performClick();
		// The infos extra lists the image paths, and its first entry must be the message's remote
		// URL.
		Intent show = next(c);
		@SuppressWarnings("unchecked")
		ArrayList<ImageInfo> infos = (ArrayList<ImageInfo>) show.getSerializableExtra("infos");
		assertEquals(((XLMessage) lv.getAdapter().getItem(1)).getRemoteUrl(), infos.get(0).getPath());
		ImageDisPlayActivity d = start(show);
		// The viewer loads asynchronously, so the test waits until the ImageView holds a non-null
		// bitmap.
		waitFor(() -> {
			ImageView iv = d.findViewById(R.id.img);
			return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap() != null;
		});
		// the file is saved into My files
		lv.getAdapter().getView(2, null, lv).performClick();
		// Clicking a file asks for confirmation, and yes starts the download activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
		Intent down = next(c);
		assertEquals(name, down.getStringExtra("fileName"));
		start(down);
		String folder = down.getStringExtra("foldername");
		// The file is saved under the My files root plus the user id. A subfolder from the
		// foldername extra is added unless that extra is 我的文件.
		File saved = new File(CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid + ("我的文件".equals(folder) ? "" : "/" + folder), name);
		// The success toast is awaited before the bytes are read back.
		waitFor(() -> "下载完成".equals(toast()));
		assertEquals("第三单元练习", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}
}
