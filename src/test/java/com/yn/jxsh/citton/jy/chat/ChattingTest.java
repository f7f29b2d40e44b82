package com.yn.jxsh.citton.jy.chat;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.zzjg.ZZJGTest;

import org.junit.Test;

public class ChattingTest extends ChatBase {

	@Test
	public void sendAndReceiveText() throws Exception {
		twoOnline();
		ChattingActivity c = chat(chatFromOrg("吴芳"));
		ListView lv = c.findViewById(R.id.listview);
		((EditText) c.findViewById(R.id.edit)).setText("你好，吴老师");
		c.findViewById(R.id.send).performClick();
		waitFor(() -> !peerGot.isEmpty() && peerGot.get(peerGot.size() - 1) instanceof ECMessage);
		ECMessage got = (ECMessage) peerGot.get(peerGot.size() - 1);
		assertEquals("你好，吴老师", ((ECTextMessageBody) got.getBody()).getMessage());
		assertTrue(ZZJGTest.rows(lv).get(0).contains("你好，吴老师"));
		peerSendsText("收到，周老师");
		waitFor(() -> ZZJGTest.rows(lv).size() == 2);
		assertTrue(ZZJGTest.rows(lv).get(1).contains("收到，周老师"));
	}
}
