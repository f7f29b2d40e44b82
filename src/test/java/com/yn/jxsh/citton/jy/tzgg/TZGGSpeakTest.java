/*
 * Tests reading notices aloud in two ways: a single notice from the detail popup, and the list one
 * after another from a row's speaker icon. The list test sets the myYYKG config flag before the
 * list screen is built. It then polls the server until neither notice is in the user's unread
 * list.
 */
package com.yn.jxsh.citton.jy.tzgg;

import static com.yn.jxsh.citton.jy.tzgg.TZGGFavTest.more;
import static com.yn.jxsh.citton.jy.tzgg.TZGGListTest.titles;
import static com.yn.jxsh.citton.jy.tzgg.TZGGXXTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TZGGSpeakTest extends Notices {

	/** True when the user has read the notice titled t (the server's unread list no longer holds it). */
	static boolean read(Map<String, Object> k, String t) throws Exception {
		return ((List<?>) post("ann/selAnnList.htm", "uid", k.get("uid"), "loginKey", k.get("loginKey"), "unReadFlg", "0", "condition", t)
				.get("result")).isEmpty();
	}

	@Test
	public void readOneAloud() throws Exception {
		String t = "朗读" + System.nanoTime();
		String id = publish("13800000003", "101", "1", t, "1014");
		login("13800000014", "123456");
		more(open(id, t)).findViewById(R.id.p_tzgg_xx_m_yyll).performClick();
		waitForToast("开始播放!");
	}

	@Test
	public void readTheListAloudOneAfterAnother() throws Exception {
		String t1 = "连读一" + System.nanoTime(), t2 = "连读二" + System.nanoTime();
		publish("13800000003", "101", "1", t1, "1014");
		publish("13800000003", "101", "1", t2, "1014");
		login("13800000014", "123456");
		ManageData.mConfigObject.myYYKG = true;
		TZGGActivity a = Robolectric.buildActivity(TZGGActivity.class).setup().get();
		waitFor(() -> titles(a).size() > 1);
		// The list is newest first, so t2, published second, is row 0, and playback starts from
		// it.
		assertEquals(List.of(t2, t1), titles(a).subList(0, 2));
		ListView lv = a.findViewById(R.id.listView);
		// The speaker icon is taken from a fresh adapter view of row 0 and clicked directly.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ad_tzgg_yyiv).performClick();
		Map<String, Object> k = key("13800000014");
		waitForToast("开始播放!");
		// read throws checked exceptions, so the lambda rethrows them unchecked. Both notices must
		// leave the unread list, which means playback went on from the first to the second.
		waitFor(() -> {
			try {
				return read(k, t2) && read(k, t1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
